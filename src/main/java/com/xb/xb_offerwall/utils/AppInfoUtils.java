/*
 * Static helpers that read device and app facts and launch other apps from an Activity. Each
 * reader queries one system service or file check, and when data is missing it falls back to an
 * empty string, zero, false, null or the locale's country. The launchers go through a private
 * startActivity that turns ActivityNotFoundException into false, so callers learn whether anything
 * opened instead of crashing.
 */
package com.xb.xb_offerwall.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;
import java.util.Locale;

/**
 * 设备和应用信息，打开其他应用
 */
public class AppInfoUtils {

    /**
     * Fixed locations checked by isRoot; any single one existing is enough.
     */
    private static final String[] SU_PATHS = {"/system/bin/su", "/system/xbin/su", "/sbin/su", "/su/bin/su"};

    /**
     * 当前连接的 wifi 的 BSSID，没有时返回 ""
     */
    public static String getBssid(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifiManager.getConnectionInfo();
        // A missing connection info and a null BSSID both give the empty string.
        return info == null || info.getBSSID() == null ? "" : info.getBSSID();
    }

    /**
     * SIM 卡的国家码，没有时用系统语言的国家
     */
    public static String getCountryCode(Context context) {
        TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String country = telephonyManager.getSimCountryIso();
        // Example: SIM ISO "us" gives "US"; with no SIM value on an en_US locale the locale
        // supplies "US", and a locale without a country gives "".
        return TextUtils.isEmpty(country) ? Locale.getDefault().getCountry() : country.toUpperCase(Locale.ENGLISH);
    }

    /**
     * 没有蓝牙的设备视为模拟器
     */
    public static boolean notHasBlueTooth() {
        return BluetoothAdapter.getDefaultAdapter() == null;
    }

    /**
     * 最后一次的定位，没有定位权限时返回 null
     */
    @SuppressLint("MissingPermission")
    public static Location getLocation(Context context) {
        // Either location permission is enough; null is returned here only when both are denied.
        if (context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            return null;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Enabled providers are tried in the order getProviders returns them and the first
        // non-null cached fix wins; no new fix is requested, so all-null caches end in null.
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            if (location != null) {
                return location;
            }
        }
        return null;
    }

    /**
     * 网络类型: 0 无网络，1 wifi(及其他)，2 移动网络
     */
    public static int getAPNType(Context context) {
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return 0;
        }
        // Example: a connected TYPE_WIFI or TYPE_ETHERNET network gives 1, TYPE_MOBILE gives 2.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? 2 : 1;
    }

    /**
     * 有 su 文件视为已 root
     */
    public static boolean isRoot() {
        for (String path : SU_PATHS) {
            if (new File(path).exists()) {
                return true;
            }
        }
        return false;
    }

    public static String getVersionName(Context context) {
        try {
            String versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            // A null versionName and an unknown own package both yield the empty string.
            return versionName == null ? "" : versionName;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    public static boolean isPackageInstalled(Context context, String packageName) {
        try {
            // Presence means PackageManager returns info for the name; NameNotFoundException is
            // the only case mapped to false.
            context.getPackageManager().getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * 先用 deeplink 打开，不行再用包名打开，打开了返回 true
     */
    public static boolean openApp(Activity activity, String packageName, String deeplink) {
        // A non-empty deeplink is tried first; if no activity handles it, control falls through to
        // the package's launch intent.
        if (!TextUtils.isEmpty(deeplink) && startActivity(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(deeplink)))) {
            return true;
        }
        // An empty name, a missing package or a package with no launcher activity leaves a null
        // intent, and the result is false.
        Intent launchIntent = TextUtils.isEmpty(packageName) ? null : activity.getPackageManager().getLaunchIntentForPackage(packageName);
        return launchIntent != null && startActivity(activity, launchIntent);
    }

    /**
     * 用能处理该链接的应用打开，打开了返回 true
     */
    public static boolean openOtherApp(String url, Activity activity) {
        return startActivity(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    /**
     * 在应用外(浏览器等)打开链接
     */
    public static void showLoadingLink(Activity activity, String slicingLink, String link, int type) {
        // Starts a VIEW intent for link, like openOtherApp but without reporting whether anything
        // opened.
        startActivity(activity, new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
    }

    /**
     * Only ActivityNotFoundException becomes false; any other exception from startActivity reaches
     * the caller.
     */
    private static boolean startActivity(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
            return true;
        } catch (ActivityNotFoundException e) {
            return false;
        }
    }
}
