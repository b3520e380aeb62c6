/*
 * Launches the activity as Android would through TestApp, then checks that onCreate wired both the
 * script bridge and the Kuaishou guard.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.kwad.sdk.api.KsAdSDK;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {
    @Test
    public void launchInstallsBridgeAndArmsKuaishouGuard() {
        TestApp app = new TestApp();

        // A null value still gets the package name back, so this call ignores its argument.
        assertEquals("com.cocos.game", app.call("GetPackageName", null));
        // Names are case-sensitive; an unknown one gets no reply.
        assertNull(app.call("getPackageName", ""));
        assertNull(app.call("NoSuchCall", ""));

        // Init comes after launch, so the guard is already polling; 100 ms of main-looper time
        // lets a poll see it and log the initialized start.
        KsAdSDK.init();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        assertEquals("Kuaishou SDK start confirmed: initialized", ShadowLog.getLogsForTag("KuaishouStartGuard").get(0).msg);
    }
}
