package org.cocos2dx.javascript.ads;

import android.util.Log;
import android.widget.Toast;

import com.ironsource.mediationsdk.IronSource;
import com.ironsource.mediationsdk.integration.IntegrationHelper;
import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.javascript.NativeEvent;

/**
 * Ad backend on the IronSource SDK. SDK callbacks are forwarded to the game through
 * AppActivity.emitEvent, and show requests are checked for readiness first.
 */
public class AdIron implements AdInterface {

    /**
     * Stays null until init runs. The listeners and the show methods all dereference it, so init
     * must come before any other call.
     */
    private AppActivity appActivity;

    private String TAG = "jsw_mmmm_AdIron";

    @Override
    public void init(AppActivity activity) {
        this.appActivity = activity;

        // Rewarded video and interstitial share one init call. The offerwall gets its own call so
        // that onOfferwallAvailable can repeat just that one.
        IronSource.init(this.appActivity, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.REWARDED_VIDEO, IronSource.AD_UNIT.INTERSTITIAL);
        IronSource.init(this.appActivity, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.OFFERWALL);

        // This only checks and logs the SDK integration. It has no effect on ad behaviour.
        IntegrationHelper.validateIntegration(activity);
        // InterstitialListener
        IronSource.setInterstitialListener(new InterstitialListener() {
            @Override
            public void onInterstitialAdReady() {
                Log.i(TAG, "onInterstitialAdReady: ");
            }

            @Override
            public void onInterstitialAdLoadFailed(IronSourceError ironSourceError) {
                Log.i(TAG, "onInterstitialAdLoadFailed: " + ironSourceError.getErrorMessage());

            }

            @Override
            public void onInterstitialAdOpened() {
                Log.i(TAG, "onInterstitialAdOpened: ");
                // The game gets a start event when the ad opens and a separate success event in
                // onInterstitialAdShowSucceeded.
                appActivity.emitEvent(NativeEvent.PlayInterstitialAdStart, "");
            }

            @Override
            public void onInterstitialAdClosed() {
                Log.i(TAG, "onInterstitialAdClosed: ");
                // A shown interstitial is used up, so a new one is requested right away for the
                // next showInter.
                loadInter();
            }

            @Override
            public void onInterstitialAdShowSucceeded() {
                Log.i(TAG, "onInterstitialAdShowSucceeded: ");
                appActivity.emitEvent(NativeEvent.PlayInterstitialAdSuccess, "");
            }

            @Override
            public void onInterstitialAdShowFailed(IronSourceError ironSourceError) {
                Log.i(TAG, "onInterstitialAdShowFailed: " + ironSourceError.getErrorMessage());
                // The SDK error message goes to the game as the event payload. The reload below
                // runs on failure too, so a new ad is always requested.
                appActivity.emitEvent(NativeEvent.PlayInterstitialAdError, ironSourceError.getErrorMessage());
                loadInter();
            }

            @Override
            public void onInterstitialAdClicked() {
                Log.i(TAG, "onInterstitialAdClicked: ");
            }
        });
        // RewardedVideoListener
        IronSource.setRewardedVideoListener(new RewardedVideoListener() {
            /**
             * Invoked when the RewardedVideo ad view has opened.
             */
            @Override
            public void onRewardedVideoAdOpened() {
                Log.i(TAG, "onRewardedVideoAdOpened: ");
            }

            /**
             * Invoked when the RewardedVideo ad view is about to be closed.
             */
            @Override
            public void onRewardedVideoAdClosed() {
                Log.i(TAG, "onRewardedVideoAdClosed: ");
                appActivity.emitEvent(NativeEvent.PlayAdClosed, "");
            }

            /**
             * Invoked when there is a change in the ad availability status.
             *
             * @param available - true when rewarded videos are available, false otherwise.
             */
            @Override
            public void onRewardedVideoAvailabilityChanged(boolean available) {
                Log.i(TAG, "onRewardedVideoAvailabilityChanged: " + available);
            }

            /**
             * Invoked when the video ad starts playing.
             */
            @Override
            public void onRewardedVideoAdStarted() {
                Log.i(TAG, "onRewardedVideoAdStarted: ");
            }

            /**
             * Invoked when the video ad finishes playing.
             */
            @Override
            public void onRewardedVideoAdEnded() {
                Log.i(TAG, "onRewardedVideoAdEnded: ");
            }

            /**
             * Invoked when the user completed the video and should be rewarded.
             *
             * @param placement - the Placement the user completed a video from.
             */
            @Override
            public void onRewardedVideoAdRewarded(Placement placement) {
                Log.i(TAG, "onRewardedVideoAdRewarded: " + placement);
                // The reward reaches the game as PlayAdStart from this callback, not from
                // onRewardedVideoAdStarted. The game side must treat this event as the reward.
                appActivity.emitEvent(NativeEvent.PlayAdStart, "");
            }

            /**
             * Invoked when RewardedVideo call to show a rewarded video has failed
             * IronSourceError contains the reason for the failure.
             */
            @Override
            public void onRewardedVideoAdShowFailed(IronSourceError ironSourceError) {
                Log.i(TAG, "onRewardedVideoAdShowFailed: " + ironSourceError.getErrorMessage());
                appActivity.emitEvent(NativeEvent.PlayAdError, ironSourceError.getErrorMessage());
            }

            /**
             * Invoked when the end user clicked on the RewardedVideo ad
             */
            @Override
            public void onRewardedVideoAdClicked(Placement placement) {
                Log.i(TAG, "onRewardedVideoAdClicked: ");
            }
        });

        // Both listeners are set before the first load, so load results reach them. loadVideo does
        // nothing here; rewarded readiness is only read in showVideo.
        loadInter();
        loadVideo();
        IronSource.setOfferwallListener(new OfferwallListener() {

            /**
             * Invoked when there is a change in the Offerwall availability status.
             * Re-initializes the Offerwall unit when it becomes unavailable.
             *
             * @param available - true when the Offerwall is available, false otherwise.
             */
            @Override
            public void onOfferwallAvailable(boolean available) {
                Log.i(TAG, "onOfferwallAvailable: " + available);
                if (!available) {
                    // Every report of false runs the offerwall init again. It is not limited or
                    // delayed, so repeated false reports mean repeated init calls.
                    IronSource.init(appActivity, "YOUR_IRONSOURCE_APP_KEY", IronSource.AD_UNIT.OFFERWALL);
                }
            }

            /**
             * Invoked when the Offerwall successfully loads for the user, after calling the 'showOfferwall' method
             */
            @Override
            public void onOfferwallOpened() {
                Log.i(TAG, "onOfferwallOpened: ");
            }

            /**
             * Invoked when the method 'showOfferwall' is called and the OfferWall fails to load.
             *
             * @param ironSourceError is an object that contains the error code and error description
             */
            @Override
            public void onOfferwallShowFailed(IronSourceError ironSourceError) {
                Log.i(TAG, "onOfferwallShowFailed: " + ironSourceError.getErrorMessage());
            }

            /**
             * Invoked each time the user completes an Offerwall engagement.
             *
             * @param credits          - the current user's credits for the loaded placement.
             * @param totalCredits     - the total amount of credits ever granted to the user for the loaded placement.
             * @param totalCreditsFlag - true when only the credit balance could be returned.
             * @return boolean - true if you received the callback and rewarded the user,
             * otherwise false.
             */
            @Override
            public boolean onOfferwallAdCredited(int credits, int totalCredits, boolean totalCreditsFlag) {
                Log.i(TAG, "onOfferwallAdCredited: " + credits);
                Log.i(TAG, "onOfferwallAdCredited: " + totalCredits);
                Log.i(TAG, "onOfferwallAdCredited: " + totalCreditsFlag);
                // The credits go to the game, which rewards the user, so the SDK is told true.
                appActivity.emitEvent("onOfferwallAdCredited", String.valueOf(credits));
                return true;
            }

            /**
             * Invoked when the method 'getOfferwallCredits' fails to retrieve
             * the user's credit balance info.
             *
             * @param ironSourceError - An object which represents the reason of 'getOfferwallCredits' failure.
             */
            @Override
            public void onGetOfferwallCreditsFailed(IronSourceError ironSourceError) {
                Log.i(TAG, "onGetOfferwallCreditsFailed: ");
            }

            /**
             * Invoked when the user is about to return to the application after closing
             * the Offerwall.
             */
            @Override
            public void onOfferwallClosed() {
                Log.i(TAG, "onOfferwallClosed: ");
                // This uses a plain string instead of a NativeEvent constant, so the game must
                // listen for this exact name.
                appActivity.emitEvent("onOfferwallClosed", "");
            }
        });

    }

    /**
     * This is not part of AdInterface. When the offerwall is unavailable the user sees a toast and
     * no event reaches the game.
     */
    public void showOfferWall() {
        Log.i(TAG, "showOfferWall: ");
        if (IronSource.isOfferwallAvailable()) {
            IronSource.showOfferwall();
        } else {
            Toast.makeText(appActivity,"Offerwall is not Available",Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void loadVideo() {

    }

    @Override
    public void loadInter() {
        IronSource.loadInterstitial();
    }

    @Override
    public void showVideo() {
        boolean canShow = IronSource.isRewardedVideoAvailable();
        Log.i(TAG, "showVideo: " + canShow);
        if (canShow) {
            IronSource.showRewardedVideo();
        } else {
            // When no video is ready, the game gets PlayAdNotLoaded instead of a show attempt.
            appActivity.emitEvent(NativeEvent.PlayAdNotLoaded, "");
        }

    }

    @Override
    public void showInter() {
        boolean canShow = IronSource.isInterstitialReady();
        Log.i(TAG, "showInter: " + canShow);
        if (canShow) {
            IronSource.showInterstitial();
        } else {
            appActivity.emitEvent(NativeEvent.PlayInterstitialAdNotLoaded, "");
        }

    }

    /**
     * Besides answering, this starts a new interstitial load when none is ready. The returned
     * value is the readiness from before that load.
     */
    @Override
    public boolean canShowInter() {
        boolean canShow = IronSource.isInterstitialReady();
        Log.i(TAG, "canShowInter: " + canShow);
        if (!canShow) {
            loadInter();
        }
        return canShow;
    }
}
