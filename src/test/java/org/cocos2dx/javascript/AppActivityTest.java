/*
 * Runs AppActivity under Robolectric against the stub IronSource SDK and checks which events the
 * activity sends to the game's script. Each test launches a fresh activity and then calls a static
 * AppActivity ad method. The stub bridge logs each script under its tag, and events() turns those
 * log lines back into event names.
 */
package org.cocos2dx.javascript;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.sdk.OfferwallListener;

import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AppActivityTest {

    private AppActivity activity;

    @Before
    public void launch() {
        activity = Robolectric.buildActivity(AppActivity.class).setup().get();
        // Clears the log so that events emitted during setup don't count toward any test.
        ShadowLog.clear();
    }

    /** The events that reached the game's script since the last call. */
    private static List<String> events() {
        List<String> events = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG)) {
            // Keeps only the quoted event name: cc.game.emit("onOfferwallAdCredited", "5");
            // becomes onOfferwallAdCredited, and a line that doesn't match the pattern is kept
            // whole.
            events.add(item.msg.replaceAll("cc\\.game\\.emit\\(\"([^\"]*)\".*", "$1"));
        }
        // Clearing the log lets a later events() call see only what came after this one.
        ShadowLog.clear();
        return events;
    }

    @Test
    public void launchSetsUpIronSourceAndLoadsAnInterstitial() {
        // All three checks hold straight after launch, so setup must init both units and load an
        // interstitial.
        assertTrue(IronSource.isInterstitialReady());
        assertTrue(IronSource.isRewardedVideoAvailable());
        assertTrue(AppActivity.canShowInter());
    }

    @Test
    public void rewardedVideoPlaysOnceThenIsNotLoaded() {
        AppActivity.showVideo();
        // The stub fires six callbacks, but only the start and close events reach the script.
        assertEquals(List.of(NativeEvent.PlayAdStart, NativeEvent.PlayAdClosed), events());

        // The first show used up the stub's video, so nothing is loaded now.
        AppActivity.showVideo();
        assertEquals(List.of(NativeEvent.PlayAdNotLoaded), events());
    }

    @Test
    public void interstitialShowsAndTheNextIsLoaded() {
        AppActivity.showInter();
        assertEquals(List.of(NativeEvent.PlayInterstitialAdStart, NativeEvent.PlayInterstitialAdSuccess), events());
        // The stub clears the interstitial when it is shown, so being ready again means the
        // activity reloaded it on close.
        assertTrue(IronSource.isInterstitialReady());
    }

    @Test
    public void offerwallCloseReachesTheGame() {
        AppActivity.showOfferWall();
        assertEquals(List.of("onOfferwallClosed"), events());

        // Reads the listener the activity registered, to fire a credit the stub never sends
        // itself.
        OfferwallListener listener = ReflectionHelpers.getStaticField(IronSource.class, "offerwallListener");
        assertTrue(listener.onOfferwallAdCredited(5, 20, false));
        // Only the credit count, 5, goes to the script; the total and the flag don't.
        assertEquals("cc.game.emit(\"onOfferwallAdCredited\", \"5\");",
                ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG).get(0).msg);
    }

    @Test
    public void eventDataIsQuotedForTheScript() {
        // The data is wrapped in double quotes, so its double quotes are escaped and the
        // apostrophe is left as it is.
        activity.emitEvent("play_ad_error", "it's \"bad\"");
        assertEquals("cc.game.emit(\"play_ad_error\", \"it's \\\"bad\\\"\");",
                ShadowLog.getLogsForTag(Cocos2dxJavascriptJavaBridge.TAG).get(0).msg);
    }
}
