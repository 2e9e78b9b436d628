/*
 * Stand-in for the Cocos engine's Cocos2dxActivity (the engine is not rebuilt here): a plain
 * Activity. There is no GL thread, so runOnGLThread runs the task on the UI thread.
 */
package org.cocos2dx.lib;

import android.app.Activity;

public class Cocos2dxActivity extends Activity {

    public void runOnGLThread(Runnable runnable) {
        runOnUiThread(runnable);
    }
}
