/*
 * Stand-in for the Cocos engine's script bridge, not the engine's code. It holds only what this
 * project calls (ICallback, setCallback, sendToScript) and the script's side of the bridge:
 * callByScript delivers a call made by the script, and setScriptListener receives what Java sends.
 */
package com.cocos.lib;

public final class JsbBridge {
    public interface ICallback {
        void onScript(String arg0, String arg1);
    }

    private static ICallback callback;
    private static ICallback scriptListener;

    private JsbBridge() {
    }

    public static void setCallback(ICallback value) {
        callback = value;
    }

    public static void sendToScript(String arg0, String arg1) {
        if (scriptListener != null) {
            scriptListener.onScript(arg0, arg1);
        }
    }

    /** The script's side: a call the script makes into Java. */
    public static void callByScript(String arg0, String arg1) {
        if (callback != null) {
            callback.onScript(arg0, arg1);
        }
    }

    /** The script's side: where what Java sends to the script arrives. */
    public static void setScriptListener(ICallback value) {
        scriptListener = value;
    }
}
