/*
 * Drives the guard's polling on Robolectric's paused main looper, advancing virtual time and
 * reading the guard's log lines to see when and why it started the SDK. Each test first resets the
 * static SDK flag and guard fields, since they outlive a single test.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.kwad.sdk.api.KsAdSDK;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class KuaishouStartGuardTest {
    @Before
    public void freshProcess() {
        TestApp.freshProcess();
    }

    /**
     * Time moves only here; posted tasks that fall due within the window run in order.
     */
    private static void advance(long ms) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    private static List<String> logs() {
        List<String> messages = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("KuaishouStartGuard")) {
            messages.add(item.msg);
        }
        return messages;
    }

    @Test
    public void initSeenAtOnceStartsWithoutPolling() {
        KsAdSDK.init();
        // Init already happened, so the start is logged at once and no polling task is left on the
        // looper.
        KuaishouStartGuard.ensureStarted();

        assertEquals(List.of("Kuaishou SDK start confirmed: before ad load"), logs());
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void initSeenWhilePollingStartsThenStartsAgainAfterSettling() {
        KuaishouStartGuard.ensureStarted();
        // Half a second of polling without init logs nothing.
        advance(500);
        assertEquals(List.of(), logs());

        KsAdSDK.init();
        advance(100);
        assertEquals(List.of("Kuaishou SDK start confirmed: initialized"), logs());
        // The second start comes 250 ms after the first: nothing after 249 ms, the settled start
        // after one more.
        advance(249);
        assertEquals(1, logs().size());
        advance(1);
        assertEquals(List.of("Kuaishou SDK start confirmed: initialized", "Kuaishou SDK start confirmed: settled"), logs());
    }

    @Test
    public void initNeverSeenStopsPollingAtDeadlineWithWarning() {
        KuaishouStartGuard.arm();
        // The deadline falls 2000 ms after arming: nothing by 1900 ms, the warning by 2000 ms,
        // then no task remains.
        advance(1900);
        assertEquals(List.of(), logs());
        advance(100);
        assertEquals(List.of("Kuaishou initialization was not observed within guard timeout"), logs());
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());

        // Init after the deadline starts nothing, because polling has stopped.
        KsAdSDK.init();
        advance(1000);
        assertEquals(1, logs().size());
    }

    @Test
    public void secondArmWhilePollingExtendsDeadlineWithoutSecondChain() {
        KuaishouStartGuard.arm();
        advance(1500);
        // Re-arming at 1500 ms pushes the deadline out, so no warning has appeared at 3400 ms, and
        // the single start log shows only one polling chain ran.
        KuaishouStartGuard.arm();
        advance(1900);
        assertEquals(List.of(), logs());

        KsAdSDK.init();
        advance(100);
        assertEquals(List.of("Kuaishou SDK start confirmed: initialized"), logs());
    }
}
