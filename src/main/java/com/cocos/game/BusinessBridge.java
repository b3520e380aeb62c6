/*
 * Routes named requests from the script layer to device, clipboard, package and settings helpers,
 * and sends each answer back under the same function name. install registers one JsbBridge
 * callback that hands the normalized value to dispatch. dispatch picks a branch by exact string
 * match, and query-style branches answer through reply. Action-style names such as openUrl,
 * restartGame, ChangeOrientation and getAdData act on the Activity or its preferences and send no
 * reply. Names with no branch are ignored and get no reply.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.provider.Settings;

import com.cocos.lib.JsbBridge;

/** Dispatches app-specific calls coming from the script layer. */
public final class BusinessBridge {
    private BusinessBridge() {
    }

    /**
     * A null value from script becomes "", so the branches can call methods on it without a null
     * check.
     */
    public static void install(Activity activity) {
        // Replaces whatever callback JsbBridge held before. Every script call then arrives through
        // onScript with a function name and a string argument.
        JsbBridge.setCallback(new JsbBridge.ICallback() {
            @Override
            public void onScript(String functionName, String value) {
                dispatch(activity, functionName, value == null ? "" : value);
            }
        });
    }

    /**
     * Matching is exact and case-sensitive, so "getUUID" would not reach the GetUUid branch. Any
     * Throwable from a branch is swallowed. Only getDeviceInformation still gets an answer after a
     * failure; every other name gets no reply at all.
     */
    private static void dispatch(Activity activity, String functionName, String value) {
        try {
            if ("getDeviceInformation".equals(functionName)) {
                reply(functionName, DeviceUtil.getInstance(activity).getDeviceInformation());
            } else if ("getAgentCode".equals(functionName)) {
                reply(functionName, UniversalTool.getMetaDataInApp("AGENT_CODE", activity));
            } else if ("GetPackageName".equals(functionName)) {
                reply(functionName, activity.getPackageName());
            } else if ("GetAppVersion".equals(functionName)) {
                reply(functionName, UniversalTool.getVerName(activity));
            } else if ("GetUUid".equals(functionName)) {
                reply(functionName, DeviceUtil.getInstance(activity).getAndroidId());
            } else if ("GetClipboardContent".equals(functionName)) {
                reply(functionName, UniversalTool.getClipboardContent(activity));
            } else if ("CopyToClipboard".equals(functionName)) {
                // The text to copy arrives in value, which install has already turned from null
                // into "".
                reply(functionName, UniversalTool.copyToClipboard(activity, value));
            } else if ("checkAppInstalled".equals(functionName)) {
                // The package name to look up arrives in value.
                reply(functionName, UniversalTool.isAppInstalled(activity, value));
            } else if ("getAllAppInstalled".equals(functionName)) {
                reply(functionName, UniversalTool.getInstalledPackages(activity));
            } else if ("isUSBDebugEnabled".equals(functionName)) {
                // getInt returns the default 0 when the setting is absent, so a missing key reads
                // as "false". bool turns the check into the literal strings "true" or "false".
                reply(functionName, bool(Settings.Global.getInt(activity.getContentResolver(), Settings.Global.ADB_ENABLED, 0) != 0));
            } else if ("isDevelopmentSettingEnabled".equals(functionName)) {
                reply(functionName, bool(Settings.Global.getInt(activity.getContentResolver(), Settings.Global.DEVELOPMENT_SETTINGS_ENABLED, 0) != 0));
            } else if ("isAccessibilityEnabled".equals(functionName)) {
                reply(functionName, bool(UniversalTool.isAccessibilityEnabled(activity)));
            } else if ("isDeviceRooted".equals(functionName)) {
                reply(functionName, bool(UniversalTool.isRooted()));
            } else if ("CheckIsEmulator".equals(functionName)) {
                reply(functionName, bool(UniversalTool.isEmulator()));
            } else if ("GetSHA1".equals(functionName)) {
                reply(functionName, UniversalTool.getSha1(activity));
            } else if ("getAdData".equals(functionName)) {
                // Stores the value and sends no reply; persistAdData skips blank values.
                persistAdData(activity, value);
            } else if ("getUsdChangeToRmbRate".equals(functionName)) {
                reply(functionName, usdChangeToRmbRate());
            } else if ("getLocationInfo".equals(functionName)) {
                // Answered with an empty string, as are wxLogin and checkUpdateApp below.
                reply(functionName, "");
            } else if ("getWxAppId".equals(functionName)) {
                reply(functionName, UniversalTool.getMetaDataInApp("WEIXIN_APP_ID", activity));
            } else if ("wxLogin".equals(functionName) || "checkUpdateApp".equals(functionName)) {
                reply(functionName, "");
            } else if ("debug".equals(functionName)) {
                reply(functionName, UniversalTool.environment(activity));
            } else if ("openUrl".equals(functionName) && value.length() > 0) {
                activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(value)));
            } else if ("restartGame".equals(functionName)) {
                // getLaunchIntentForPackage can return null, and then the restart is skipped
                // without a reply. CLEAR_TOP together with NEW_TASK starts the launcher activity
                // and clears any activities above it in its task.
                Intent launch = activity.getPackageManager().getLaunchIntentForPackage(activity.getPackageName());
                if (launch != null) {
                    launch.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
                    activity.startActivity(launch);
                }
            } else if ("ChangeOrientation".equals(functionName)) {
                // Only "V", in either case, selects portrait; every other value, including "",
                // selects landscape.
                activity.setRequestedOrientation("V".equalsIgnoreCase(value) ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            }
        } catch (Throwable t) {
            // Same four keys as DeviceUtil.getDeviceInformation, all empty, so the script still
            // receives parseable JSON.
            if ("getDeviceInformation".equals(functionName)) {
                reply(functionName, "{\"board\":\"\",\"brand\":\"\",\"IMEI\":\"\",\"OAID\":\"\"}");
            }
        }
    }

    /**
     * Whitespace-only values are dropped, so an earlier stored "adverData" entry is not
     * overwritten. apply writes the preference asynchronously.
     */
    private static void persistAdData(Activity activity, String value) {
        if (value != null && !value.trim().isEmpty()) {
            activity.getSharedPreferences("my_prefs", Activity.MODE_PRIVATE).edit().putString("adverData", value).apply();
        }
    }

    /**
     * Single exit to the script layer. Helpers may return null, and the script side then receives
     * "".
     */
    private static void reply(String functionName, String returnValue) {
        JsbBridge.sendToScript(functionName, returnValue == null ? "" : returnValue);
    }

    private static String bool(boolean value) {
        return value ? "true" : "false";
    }

    /**
     * Finds the ad SDK class by reflection, so this code needs no compile-time dependency on it. A
     * missing class, a missing method, a failed invoke or a null result all yield "1".
     */
    private static String usdChangeToRmbRate() {
        try {
            Class<?> sdk = Class.forName("com.anythink.core.api.ATSDKUtils");
            Object value = sdk.getMethod("getUsdChangeToRmbRate").invoke(null);
            return value == null ? "1" : String.valueOf(value);
        } catch (Throwable ignored) {
            return "1";
        }
    }
}
