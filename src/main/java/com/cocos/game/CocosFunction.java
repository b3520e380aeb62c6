/*
 * Maps each constant to the case-sensitive function name used on the script bridge. Several of
 * these strings, such as "GetUUid" and "ChangeOrientation", are the same literals that
 * BusinessBridge.dispatch matches.
 */
package com.cocos.game;

public enum CocosFunction {
    GET_UUID("GetUUid"),
    CHANGE_ORIENTATION("ChangeOrientation"),
    SAVE_PICTURE("SavePicture"),
    COPY_TO_CLIPBOARD("CopyToClipboard"),
    GET_CLIPBOARD_CONTENT("GetClipboardContent"),
    GET_PACKAGE_NAME("GetPackageName"),
    GET_APP_VERSION("GetAppVersion"),
    IS_ACCESSIBILITY_ENABLED("isAccessibilityEnabled"),
    IS_DEVELOPMENT_SETTING_ENABLED("isDevelopmentSettingEnabled"),
    IS_DEVICE_ROOTED("isDeviceRooted"),
    CHECK_IS_EMULATOR("CheckIsEmulator"),
    IS_USB_DEBUG_ENABLED("isUSBDebugEnabled"),
    CHECK_APP_INSTALLED("checkAppInstalled"),
    GET_SHA1("GetSHA1"),
    GET_LOCATION_INFO("getLocationInfo"),
    INIT_LOCATION("initLocation"),
    GET_DEVICE_INFORMATION("getDeviceInformation"),
    GET_AGENT_CODE("getAgentCode"),
    GET_AD_DATA("getAdData"),
    GET_USD_CHANGE_TO_RMB_RATE("getUsdChangeToRmbRate"),
    CHECK_UPDATE_APP("checkUpdateApp"),
    SHOW_DEBUG_UI("showDebugUI"),
    SEND_URL_AND_TOKEN("sendUrlAndToken"),
    WX_LOGIN("wxLogin"),
    GET_WX_APPID("getWxAppId"),
    OPEN_URL("openUrl"),
    GET_ALL_APP_INSTALLED("getAllAppInstalled"),
    DE_BUG("debug"),
    ON_BACK_PRESSED("onBackPressed"),
    RESTART_GAME("restartGame");

    /**
     * Keeps the script-side spelling, whose casing varies from name to name, so it must be copied
     * exactly when comparing or adding names.
     */
    private final String name;

    CocosFunction(String name) {
        this.name = name;
    }

    /**
     * Returns the bridge name rather than name(), which would give the Java constant such as
     * GET_UUID.
     */
    public String getFunctionName() {
        return name;
    }
}
