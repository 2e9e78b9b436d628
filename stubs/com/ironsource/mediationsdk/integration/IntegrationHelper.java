/*
 * Stand-in for part of the IronSource SDK (an ad service, not rebuilt here): only what AdIron calls.
 * There is no integration to check, so it only logs that.
 */
package com.ironsource.mediationsdk.integration;

import android.app.Activity;
import android.util.Log;

public class IntegrationHelper {

    public static void validateIntegration(Activity activity) {
        Log.i("IntegrationHelper", "stand-in SDK: no adapters to validate for " + activity.getPackageName());
    }
}
