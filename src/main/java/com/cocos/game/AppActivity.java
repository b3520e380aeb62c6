package com.cocos.game;

import android.os.Bundle;

import com.cocos.lib.CocosActivity;

/** The activity Android launches: it joins the script bridge and the Kuaishou start guard. */
public class AppActivity extends CocosActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        BusinessBridge.install(this);
        KuaishouStartGuard.ensureStarted();
    }
}
