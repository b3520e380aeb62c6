/*
 * Sends each script call name through a launched AppActivity and checks the reply BusinessBridge
 * sends back. Device state is arranged beforehand with Robolectric shadows and settings writes,
 * then read through the bridge. Replies arrive as strings, and null means the call sends nothing
 * back.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowBuild;

@RunWith(RobolectricTestRunner.class)
public class BusinessBridgeTest {
    /**
     * JUnit creates a new instance for each test method, so every test gets its own launched
     * activity.
     */
    private final TestApp app = new TestApp();

    @Test
    public void deviceData() throws Exception {
        // ANDROID_ID is written before the call so the reply's IMEI field can be checked against
        // it.
        Settings.Secure.putString(app.activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4");

        JSONObject info = new JSONObject(app.call("getDeviceInformation", ""));
        assertEquals(Build.BOARD, info.getString("board"));
        assertEquals(Build.BRAND, info.getString("brand"));
        assertEquals("a1b2c3d4", info.getString("IMEI"));
        // Only the OAID's length is asserted, not its content.
        assertEquals(36, info.getString("OAID").length());
        // GetUUid must answer the same value the device information reports as IMEI.
        assertEquals(info.getString("IMEI"), app.call("GetUUid", ""));
    }

    @Test
    public void appData() {
        // aapt stores the digits of AGENT_CODE as an integer.
        assertEquals("10001", app.call("getAgentCode", ""));
        // The WeChat app id is read from manifest metadata and comes back unchanged as a string.
        assertEquals("wx0123456789abcdef", app.call("getWxAppId", ""));
        assertEquals("com.cocos.game", app.call("GetPackageName", ""));
        assertEquals("1.0.0", app.call("GetAppVersion", ""));
        // Before any signature is set on the package, the reply is an empty string.
        assertEquals("", app.call("GetSHA1", ""));

        // This edits the package record that later lookups read, so the new signatures take effect
        // without reinstalling.
        PackageInfo own = shadowOf(app.activity.getPackageManager()).getInternalMutablePackageInfo("com.cocos.game");
        // Two certificates are set so the expected hash shows that only the first one is hashed.
        own.signatures = new Signature[] {new Signature("0102030405"), new Signature("0607")};
        // Twenty upper-case hex pairs joined by colons, the 20-byte SHA-1 digest in getSha1's
        // format.
        assertEquals("11:96:6A:B9:C0:99:F8:FA:BE:FA:C5:4C:08:D5:BE:2B:D8:C9:03:AF", app.call("GetSHA1", ""));
    }

    @Test
    public void clipboard() {
        // A fresh clipboard holds no clip, so the reply is empty rather than null.
        assertEquals("", app.call("GetClipboardContent", ""));
        assertEquals("true", app.call("CopyToClipboard", "invite 8812"));
        assertEquals("invite 8812", app.call("GetClipboardContent", ""));
        // Empty text is refused, and the next read shows the earlier clip is still there.
        assertEquals("false", app.call("CopyToClipboard", ""));
        assertEquals("invite 8812", app.call("GetClipboardContent", ""));
    }

    @Test
    public void otherApps() throws Exception {
        PackageInfo other = new PackageInfo();
        other.packageName = "com.tencent.mm";
        // Installing one more package makes two in total with the app itself.
        shadowOf(app.activity.getPackageManager()).installPackage(other);

        assertEquals("true", app.call("checkAppInstalled", "com.tencent.mm"));
        // Matching is exact: a prefix of an installed name and an empty name are both reported
        // missing.
        assertEquals("false", app.call("checkAppInstalled", "com.tencent.m"));
        assertEquals("false", app.call("checkAppInstalled", ""));
        JSONArray all = new JSONArray(app.call("getAllAppInstalled", ""));
        // Only the count and membership are asserted, not the order.
        assertEquals(2, all.length());
        assertTrue(all.toString().contains("\"com.tencent.mm\""));
        assertTrue(all.toString().contains("\"com.cocos.game\""));
    }

    @Test
    public void environmentChecks() {
        ContentResolver resolver = app.activity.getContentResolver();
        // Each setting starts absent and reads false until the test writes 1.
        assertEquals("false", app.call("isUSBDebugEnabled", ""));
        Settings.Global.putInt(resolver, Settings.Global.ADB_ENABLED, 1);
        assertEquals("true", app.call("isUSBDebugEnabled", ""));
        assertEquals("false", app.call("isDevelopmentSettingEnabled", ""));
        Settings.Global.putInt(resolver, Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 1);
        assertEquals("true", app.call("isDevelopmentSettingEnabled", ""));
        assertEquals("false", app.call("isAccessibilityEnabled", ""));
        Settings.Secure.putInt(resolver, Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        assertEquals("true", app.call("isAccessibilityEnabled", ""));

        // ShadowBuild changes Build.TAGS for the rest of this test; the false reply under
        // release-keys shows no su path exists in the sandbox, so the tags alone decide.
        ShadowBuild.setTags("release-keys");
        assertEquals("false", app.call("isDeviceRooted", ""));
        ShadowBuild.setTags("dev-keys,test-keys");
        assertEquals("true", app.call("isDeviceRooted", ""));

        // Robolectric's default build properties match none of the emulator markers.
        assertEquals("false", app.call("CheckIsEmulator", ""));
        ShadowBuild.setHardware("ranchu");
        assertEquals("true", app.call("CheckIsEmulator", ""));

        assertEquals("release", app.call("debug", ""));
        // The flag is changed in place on the activity's ApplicationInfo, which the environment
        // check reads.
        app.activity.getApplicationInfo().flags |= ApplicationInfo.FLAG_DEBUGGABLE;
        assertEquals("debug", app.call("debug", ""));
    }

    @Test
    public void adDataIsStoredWithoutReply() {
        // getAdData sends no reply; the blank second value is not stored, since the preference
        // still holds the first JSON afterwards.
        assertNull(app.call("getAdData", "{\"channel\":\"ks\"}"));
        assertNull(app.call("getAdData", "   "));
        assertEquals("{\"channel\":\"ks\"}", app.activity.getSharedPreferences("my_prefs", Activity.MODE_PRIVATE).getString("adverData", null));
        // Without the AnyThink SDK the rate is 1.
        assertEquals("1", app.call("getUsdChangeToRmbRate", ""));
    }

    @Test
    public void fixedRepliesAreEmpty() {
        // These three calls answer an empty string whatever argument they get.
        assertEquals("", app.call("getLocationInfo", "x"));
        assertEquals("", app.call("wxLogin", "x"));
        assertEquals("", app.call("checkUpdateApp", "x"));
    }

    @Test
    public void actions() {
        // openUrl sends no reply but starts an ACTION_VIEW intent carrying the URL as its data.
        assertNull(app.call("openUrl", "https://example.com/pay?id=7"));
        Intent view = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("https://example.com/pay?id=7"), view.getData());
        // An empty URL starts no activity at all.
        app.call("openUrl", "");
        assertNull(shadowOf(app.activity).getNextStartedActivity());

        app.call("restartGame", "");
        Intent restart = shadowOf(app.activity).getNextStartedActivity();
        assertEquals(AppActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue(restart.hasCategory(Intent.CATEGORY_LAUNCHER));
        // Masking with both flags checks that they are set while allowing any other flags the
        // intent carries.
        int flags = Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK;
        assertEquals(flags, restart.getFlags() & flags);

        // Only "v" and "H" are asserted to change orientation; "V" and an empty value leave
        // landscape in place.
        app.call("ChangeOrientation", "v");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, app.activity.getRequestedOrientation());
        app.call("ChangeOrientation", "H");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, app.activity.getRequestedOrientation());
        app.call("ChangeOrientation", "V");
        app.call("ChangeOrientation", "");
        assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, app.activity.getRequestedOrientation());
        assertFalse(app.replies.containsKey("ChangeOrientation"));
        // The rotation that follows keeps the running game's activity.
        Configuration portrait = app.activity.getResources().getConfiguration();
        // The rotated configuration copies the current one and swaps width and height in dp.
        Configuration landscape = new Configuration(portrait);
        landscape.orientation = Configuration.ORIENTATION_LANDSCAPE;
        landscape.screenWidthDp = portrait.screenHeightDp;
        landscape.screenHeightDp = portrait.screenWidthDp;
        // Robolectric recreates the activity unless it handles the changed fields itself, so
        // getting the same instance back shows the rotation kept it.
        assertSame(app.activity, app.controller.configurationChange(landscape).get());
    }
}
