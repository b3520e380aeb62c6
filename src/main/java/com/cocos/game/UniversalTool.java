/*
 * Static helpers that answer questions about this app and the device. Metadata, version name,
 * signing hash and the installed-package list come from PackageManager, the clipboard is read and
 * written through the system ClipboardManager, and device settings, Build properties and fixed
 * file paths are probed directly. Each method takes its Context and arguments from the caller and
 * keeps no state beyond the constant su path list. Lookup failures propagate as
 * NameNotFoundException, except in isAppInstalled, which turns a miss into "false".
 * copyToClipboard and isAppInstalled answer "true" or "false" as strings rather than booleans.
 */
package com.cocos.game;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Build;
import android.provider.Settings;

import java.io.File;
import java.security.MessageDigest;

import org.json.JSONArray;

/** App, clipboard and environment data answered to the script layer by BusinessBridge. */
public final class UniversalTool {
    /**
     * Fixed locations checked by isRooted; a file existing at any one of them is enough, whatever
     * its permissions.
     */
    private static final String[] SU_PATHS = {
        "/system/bin/su", "/system/xbin/su", "/sbin/su", "/system/sd/xbin/su", "/data/local/xbin/su", "/data/local/bin/su"
    };

    private UniversalTool() {
    }

    /** The value is returned as a string whatever its type; aapt stores a value of digits as an integer. */
    public static String getMetaDataInApp(String key, Context context) throws PackageManager.NameNotFoundException {
        // GET_META_DATA is needed here; without it metaData stays null and every key would read as
        // absent.
        ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
        // A missing bundle and a missing key both give null rather than throwing.
        Object value = info.metaData == null ? null : info.metaData.get(key);
        return value == null ? null : String.valueOf(value);
    }

    public static String getVerName(Context context) throws PackageManager.NameNotFoundException {
        // Flags 0 requests no extra package parts; versionName itself may be null when the
        // manifest declares none.
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    public static String getClipboardContent(Context context) {
        ClipData clip = clipboard(context).getPrimaryClip();
        // A null clip and a clip with no items both answer an empty string, so callers never get
        // null from here.
        if (clip == null || clip.getItemCount() == 0) {
            return "";
        }
        // Only the first item is read; coerceToText turns a URI or intent item into text, so
        // non-text clips still yield a string.
        return clip.getItemAt(0).coerceToText(context).toString();
    }

    /** An empty text copies nothing. */
    public static String copyToClipboard(Context context, String text) {
        // Null or empty text returns before touching the clipboard, so the clip already there
        // stays in place.
        if (text == null || text.isEmpty()) {
            return "false";
        }
        // "text" is only the clip's label; the content is the plain text passed in.
        clipboard(context).setPrimaryClip(ClipData.newPlainText("text", text));
        return "true";
    }

    public static String isAppInstalled(Context context, String packageName) {
        try {
            // Flags 0 is enough because only whether the lookup succeeds matters; an empty or
            // partial package name also misses and gives "false".
            context.getPackageManager().getPackageInfo(packageName, 0);
            return "true";
        } catch (PackageManager.NameNotFoundException e) {
            return "false";
        }
    }

    /** A JSON array of the installed packages' names. */
    public static String getInstalledPackages(Context context) {
        JSONArray names = new JSONArray();
        // Each PackageInfo adds one name in the order PackageManager returns them; with this app
        // and one other installed, the result is a two-element array such as
        // ["com.cocos.game","com.tencent.mm"].
        for (PackageInfo info : context.getPackageManager().getInstalledPackages(0)) {
            names.put(info.packageName);
        }
        return names.toString();
    }

    /** When the setting is absent, getInt returns the default 0, which counts as disabled. */
    public static boolean isAccessibilityEnabled(Context context) {
        return Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0) == 1;
    }

    public static boolean isRooted() {
        // The null check guards the contains call; a tag list such as "dev-keys,test-keys" matches
        // because contains tests for a substring.
        if (Build.TAGS != null && Build.TAGS.contains("test-keys")) {
            return true;
        }
        // Otherwise the first su path that exists ends the search with true; no file found gives
        // false.
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static boolean isEmulator() {
        // Any single marker is enough, for example HARDWARE equal to "ranchu" alone gives true
        // even when every other property looks like a phone.
        return Build.FINGERPRINT.startsWith("generic")
                || Build.MODEL.contains("Emulator")
                || Build.MODEL.contains("Android SDK built for")
                || "goldfish".equals(Build.HARDWARE)
                || "ranchu".equals(Build.HARDWARE)
                || Build.MANUFACTURER.contains("Genymotion");
    }

    /** SHA-1 of the first signing certificate as upper-case hex pairs joined by ":", or null without one. */
    public static String getSha1(Context context) throws Exception {
        // GET_SIGNATURES fills the signatures array with the package's signing certificates.
        Signature[] signatures = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures;
        if (signatures == null || signatures.length == 0) {
            return null;
        }
        StringBuilder hex = new StringBuilder();
        // Only the first certificate is hashed; any further ones do not change the result.
        for (byte b : MessageDigest.getInstance("SHA-1").digest(signatures[0].toByteArray())) {
            // A colon goes before every pair except the first, so bytes 0x11 and 0x96 become
            // "11:96".
            if (hex.length() > 0) {
                hex.append(':');
            }
            // %02X pads to two upper-case digits, and Formatter prints a negative byte as its
            // unsigned value, so (byte) 0xC0 gives "C0" and 0x08 gives "08".
            hex.append(String.format("%02X", b));
        }
        return hex.toString();
    }

    public static String environment(Context context) {
        // The debuggable bit set in the manifest's application flags decides the answer; any build
        // with it set reads "debug".
        return (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0 ? "debug" : "release";
    }

    private static ClipboardManager clipboard(Context context) {
        return (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }
}
