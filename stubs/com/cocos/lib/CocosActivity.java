/*
 * Stand-in for the Cocos engine's activity, not the engine's code: a plain Activity, since the
 * engine and its renderer are not part of this project.
 */
package com.cocos.lib;

import android.app.Activity;

public class CocosActivity extends Activity {
}
