/*
 * Defines string names for outcome events of login, payment, sharing, consumption, ad playback,
 * interstitial ads and game requests. Each value is the lowercase, underscored form of its field
 * name.
 */
package org.cocos2dx.javascript;

public class NativeEvent {
    public static String LoginSuccess = "login_success";
    public static String LoginError = "login_error";
    public static String LoginCancel = "login_cancel";

    /**
     * Payment adds a pay_report event beside the success, error and cancel events.
     */
    public static String PaySuccess = "pay_success";
    public static String PayError = "pay_error";
    public static String PayCancel = "pay_cancel";
    public static String PayReport = "pay_report";

    public static String ShareSuccess = "share_success";
    public static String ShareError = "share_error";
    public static String ShareCancel = "share_cancel";

    public static String ConsumeSuccess = "consume_success";
    public static String ConsumeError = "consume_error";
    public static String ConsumeCancel = "consume_cancel";

    /**
     * Ad playback has closed, not-loaded and start events in place of a cancel event.
     */
    public static String PlayAdSuccess = "play_ad_success";
    public static String PlayAdError = "play_ad_error";
    public static String PlayAdClosed = "play_ad_closed";
    public static String PlayAdNotLoaded = "play_ad_not_loaded";
    public static String PlayAdStart = "play_ad_start";

    /**
     * Interstitial ads have no closed or cancel event, unlike regular ads.
     */
    public static String PlayInterstitialAdSuccess = "play_interstitial_ad_success";
    public static String PlayInterstitialAdError = "play_interstitial_ad_error";
    public static String PlayInterstitialAdNotLoaded = "play_interstitial_ad_not_loaded";
    public static String PlayInterstitialAdStart = "play_interstitial_ad_start";

    public static String GameRequestSuccess = "game_request_success";
    public static String GameRequestError = "game_request_error";
    public static String GameRequestCancel = "game_request_cancel";


}
