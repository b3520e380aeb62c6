package com.cocos.game;

import android.content.Context;
import android.content.Intent;

import com.cocos.lib.JsbBridge;
import com.kwad.sdk.api.KsAdSDK;

import java.util.HashMap;
import java.util.Map;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

/** Launches AppActivity as Android does and plays the script's side of the bridge. */
final class TestApp {
    final Map<String, String> replies = new HashMap<>();
    final ActivityController<AppActivity> controller;
    final AppActivity activity;

    TestApp() {
        freshProcess();
        JsbBridge.setScriptListener((name, value) -> replies.put(name, value));
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        controller = Robolectric.buildActivity(AppActivity.class, launch).setup();
        activity = controller.get();
    }

    /** Static state outlives a test in Robolectric's sandbox; a new process starts with none. */
    static void freshProcess() {
        ReflectionHelpers.setStaticField(KsAdSDK.class, "initialized", false);
        ReflectionHelpers.setStaticField(KuaishouStartGuard.class, "polling", false);
        ReflectionHelpers.setStaticField(KuaishouStartGuard.class, "deadlineMs", 0L);
    }

    /** Sends a call from the script; returns its reply, or null when none came. */
    String call(String name, String value) {
        replies.remove(name);
        JsbBridge.callByScript(name, value);
        return replies.get(name);
    }
}
