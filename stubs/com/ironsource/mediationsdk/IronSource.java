/*
 * Stand-in for part of the IronSource SDK (an ad service, not rebuilt here): only what AdIron calls.
 * Plain ads: an inited unit is available (an interstitial once loaded); a show plays at once,
 * calling the listeners in order, and uses the ad up; showing what isn't ready fails.
 */
package com.ironsource.mediationsdk;

import android.app.Activity;

import com.ironsource.mediationsdk.logger.IronSourceError;
import com.ironsource.mediationsdk.model.Placement;
import com.ironsource.mediationsdk.sdk.InterstitialListener;
import com.ironsource.mediationsdk.sdk.OfferwallListener;
import com.ironsource.mediationsdk.sdk.RewardedVideoListener;

import java.util.EnumSet;
import java.util.Set;

/**
 * Unlike the IronSource SDK, which loads and shows ads over the network and reports to its
 * listeners later, this stub calls each listener synchronously inside init, load and show, so
 * every callback has run before the call returns.
 */
public class IronSource {

    public enum AD_UNIT { REWARDED_VIDEO, INTERSTITIAL, OFFERWALL }

    private static final Set<AD_UNIT> inited = EnumSet.noneOf(AD_UNIT.class);
    private static boolean rewardedVideoAvailable;
    private static boolean interstitialLoaded;
    private static InterstitialListener interstitialListener;
    private static RewardedVideoListener rewardedVideoListener;
    private static OfferwallListener offerwallListener;

    public static void init(Activity activity, String appKey, AD_UNIT... adUnits) {
        for (AD_UNIT adUnit : adUnits) {
            inited.add(adUnit);
            if (adUnit == AD_UNIT.REWARDED_VIDEO) {
                rewardedVideoAvailable = true;
            }
        }
    }

    public static void setInterstitialListener(InterstitialListener listener) {
        interstitialListener = listener;
    }

    public static void setRewardedVideoListener(RewardedVideoListener listener) {
        rewardedVideoListener = listener;
    }

    /** Reports the offerwall's availability to the new listener, as the SDK does after init. */
    public static void setOfferwallListener(OfferwallListener listener) {
        offerwallListener = listener;
        listener.onOfferwallAvailable(isOfferwallAvailable());
    }

    public static void loadInterstitial() {
        if (inited.contains(AD_UNIT.INTERSTITIAL)) {
            interstitialLoaded = true;
            interstitialListener.onInterstitialAdReady();
        } else {
            interstitialListener.onInterstitialAdLoadFailed(new IronSourceError("Interstitial not initialized"));
        }
    }

    public static boolean isInterstitialReady() {
        return interstitialLoaded;
    }

    public static void showInterstitial() {
        if (!interstitialLoaded) {
            interstitialListener.onInterstitialAdShowFailed(new IronSourceError("No interstitial to show"));
            return;
        }
        interstitialLoaded = false;
        interstitialListener.onInterstitialAdOpened();
        interstitialListener.onInterstitialAdShowSucceeded();
        interstitialListener.onInterstitialAdClosed();
    }

    public static boolean isRewardedVideoAvailable() {
        return rewardedVideoAvailable;
    }

    public static void showRewardedVideo() {
        if (!rewardedVideoAvailable) {
            rewardedVideoListener.onRewardedVideoAdShowFailed(new IronSourceError("No rewarded video to show"));
            return;
        }
        rewardedVideoAvailable = false;
        rewardedVideoListener.onRewardedVideoAdOpened();
        rewardedVideoListener.onRewardedVideoAvailabilityChanged(false);
        rewardedVideoListener.onRewardedVideoAdStarted();
        rewardedVideoListener.onRewardedVideoAdEnded();
        // The reward is always this fixed placement, whatever placement the app has set up.
        rewardedVideoListener.onRewardedVideoAdRewarded(new Placement("DefaultRewardedVideo", "Virtual Item", 1));
        rewardedVideoListener.onRewardedVideoAdClosed();
    }

    public static boolean isOfferwallAvailable() {
        return inited.contains(AD_UNIT.OFFERWALL);
    }

    public static void showOfferwall() {
        if (!isOfferwallAvailable()) {
            offerwallListener.onOfferwallShowFailed(new IronSourceError("Offerwall not initialized"));
            return;
        }
        offerwallListener.onOfferwallOpened();
        offerwallListener.onOfferwallClosed();
    }
}
