/*
 * Stand-in for the Cocos engine's Cocos2dxJavascriptJavaBridge (the engine is not rebuilt here):
 * it stands for the game's script, logging each script it is given under the tag "Cocos2dxJsBridge".
 */
package org.cocos2dx.lib;

import android.util.Log;

public class Cocos2dxJavascriptJavaBridge {

    public static final String TAG = "Cocos2dxJsBridge";

    public static void evalString(String script) {
        Log.i(TAG, script);
    }
}
