/*
 * Provides device identifiers for the script bridge: the Android ID, a per-package OAID value and
 * a small JSON summary. One process-wide instance holds the Activity it was first created with.
 */
package com.cocos.game;

import android.app.Activity;
import android.os.Build;
import android.provider.Settings;

import java.util.UUID;

import org.json.JSONObject;

public final class DeviceUtil {
    private static DeviceUtil instance;

    private final Activity activity;
    private String oaid;

    private DeviceUtil(Activity activity) {
        this.activity = activity;
    }

    /**
     * Later calls ignore their argument and keep the first Activity. synchronized stops two
     * threads from each creating an instance.
     */
    public static synchronized DeviceUtil getInstance(Activity activity) {
        if (instance == null) {
            instance = new DeviceUtil(activity);
        }
        return instance;
    }

    public String getAndroidId() {
        // The setting lookup can yield null, which is returned as "".
        String value = Settings.Secure.getString(activity.getContentResolver(), Settings.Secure.ANDROID_ID);
        return value == null ? "" : value;
    }

    /**
     * Builds a JSON object with board, brand, IMEI and OAID, where the "IMEI" key carries the
     * Android ID. On a JSON failure the result is "" rather than null.
     */
    public String getDeviceInformation() {
        String value = "";
        try {
            JSONObject json = new JSONObject();
            json.put("board", Build.BOARD == null ? "" : Build.BOARD);
            json.put("brand", Build.BRAND == null ? "" : Build.BRAND);
            json.put("IMEI", getAndroidId());
            json.put("OAID", getOAID());
            value = json.toString();
        } catch (Exception e) {
            // Falls back to an empty string.
        }
        return value;
    }

    public synchronized String getOAID() {
        if (oaid == null) {
            // A name-based UUID of the package name plus ":oaid". It is therefore the same on
            // every device for a given package and stable across runs. getBytes uses the platform
            // default charset.
            oaid = UUID.nameUUIDFromBytes((activity.getPackageName() + ":oaid").getBytes()).toString();
        }
        return oaid;
    }
}
