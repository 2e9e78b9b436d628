package org.cocos2dx.javascript;

import android.os.Bundle;

import org.cocos2dx.javascript.ads.AdIron;
import org.cocos2dx.lib.Cocos2dxActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.json.JSONObject;

/**
 * The game's launcher activity. It sets up the ads, and its static methods are what the game's
 * script calls; ad events go back to the script through emitEvent.
 */
public class AppActivity extends Cocos2dxActivity {

    private static AdIron adIron;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        adIron = new AdIron();
        adIron.init(this);
    }

    /**
     * Hands the event and its data to the game's script, on the GL thread.
     */
    public void emitEvent(String event, String data) {
        final String script = "cc.game.emit(" + JSONObject.quote(event) + ", " + JSONObject.quote(data) + ");";
        runOnGLThread(new Runnable() {
            @Override
            public void run() {
                Cocos2dxJavascriptJavaBridge.evalString(script);
            }
        });
    }

    public static void showVideo() {
        adIron.showVideo();
    }

    public static void showInter() {
        adIron.showInter();
    }

    public static boolean canShowInter() {
        return adIron.canShowInter();
    }

    public static void showOfferWall() {
        adIron.showOfferWall();
    }
}
