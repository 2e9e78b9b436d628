/*
 * Runs the SDK end to end under Robolectric and prints each step. It first launches the game's
 * AppActivity and calls its ad entry points, printing after each call what the activity sent to
 * the game's script. It then starts a local offer server, points the init URL property at its init
 * path, installs Play services with a random ad id, and runs init and showOffWall as an app would.
 * If showOffWall started an activity, that intent is opened as WebActivity and the URL it loaded
 * is printed.
 */
package com.xb.xb_offerwall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.webkit.WebView;

import com.xb.xb_offerwall.callback.InitCallback;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.util.UUID;

import offer.server.OfferServer;

/**
 * The start: plays the host's part under Robolectric (Android's stand-in here), first the game's,
 * then an app's that opens the offerwall. The README's start command runs it; the test run leaves it out.
 * Give the publisher and the user id as -Dpublisher=... -DuserId=...
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    private static void print(String call) {
        System.out.println(call);
        // Echoes the bridge's log lines for this step, then clears the log so the next print shows
        // only its own call's output.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            System.out.println("    to the game's script: " + item.msg);
        }
        ShadowLog.clear();
    }

    @Test
    public void run() throws Exception {
        Robolectric.buildActivity(AppActivity.class).setup();
        print("AppActivity launched");
        AppActivity.showVideo();
        print("showVideo()");
        AppActivity.showVideo();
        print("showVideo() again");
        AppActivity.showInter();
        print("showInter()");
        print("canShowInter() = " + AppActivity.canShowInter());
        AppActivity.showOfferWall();
        print("showOfferWall()");

        // Both default to empty when not given on the command line; the manager test expects code
        // -5 from init for an empty user id.
        String publisher = System.getProperty("publisher", "");
        String userId = System.getProperty("userId", "");
        OfferServer server = new OfferServer(publisher);
        // Set before init runs, pointing at the local server's init path.
        System.setProperty("xb.offerwall.init_url", server.getBaseUrl() + OfferServer.INIT_PATH);
        Host.providePlayServices(UUID.randomUUID().toString());

        // A one-slot array lets the anonymous callback record the outcome; null means no answer
        // yet.
        final String[] result = {null};
        Application app = RuntimeEnvironment.getApplication();
        XbOffWallManger.getInstance().init(app, publisher, userId, "", new InitCallback() {
            @Override
            public void initSuccess() {
                result[0] = "initSuccess";
            }

            @Override
            public void initFailure(int code, String msg) {
                result[0] = "initFailure(" + code + ", " + msg + ")";
            }
        });
        // Drives the main looper until a callback has fired, failing after ten seconds.
        Host.idleUntil(() -> result[0] != null);
        System.out.println("init(" + publisher + ", " + userId + "): " + result[0]);
        System.out.println("showOffWall() = " + XbOffWallManger.getInstance().showOffWall(app));

        // Null when showOffWall started nothing, for example after a failed init.
        Intent started = shadowOf(app).getNextStartedActivity();
        if (started != null) {
            WebActivity page = Robolectric.buildActivity(WebActivity.class, started).setup().get();
            WebView webView = page.findViewById(R.id.webview);
            System.out.println("WebActivity loaded " + shadowOf(webView).getLastLoadedUrl());
        }
        server.stop();
    }
}
