package com.xb.xb_offerwall;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.google.android.gms.ads.identifier.AdvertisingIdService;
import com.xb.xb_offerwall.utils.AdvertisingIdClient;

import org.robolectric.RuntimeEnvironment;

import java.util.function.BooleanSupplier;

/**
 * What the device gives the SDK under Robolectric, for the tests and the example.
 */
public class Host {

    /** Installs Google Play services with the ad-id service stand-in answering adId. */
    public static void providePlayServices(String adId) {
        Application app = RuntimeEnvironment.getApplication();
        PackageInfo gms = new PackageInfo();
        gms.packageName = AdvertisingIdClient.GMS_PACKAGE;
        shadowOf(app.getPackageManager()).installPackage(gms);
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(AdvertisingIdClient.ACTION_AD_ID_SERVICE).setPackage(AdvertisingIdClient.GMS_PACKAGE),
                new ComponentName(AdvertisingIdClient.GMS_PACKAGE, AdvertisingIdService.class.getName()),
                new AdvertisingIdService(adId));
    }

    /** Runs the main looper until done holds, for at most ten seconds. */
    public static void idleUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
    }
}
