/*
 * Reads the Google advertising id by binding to the Play services ad-id service and making one raw
 * Binder call on it. getGoogleAdId checks that the package exists, binds, then waits up to ten
 * seconds on a one-slot queue for the binder that onServiceConnected offers. It writes the
 * interface token, calls transaction 1, rethrows any remote exception and returns the reply
 * string. Once bound, the finally block recycles both parcels and unbinds. Connection callbacks
 * arrive on the main thread while the wait blocks, so a main-thread caller could only time out.
 */
package com.xb.xb_offerwall.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;
import android.os.Parcel;

import java.io.IOException;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.TimeUnit;

/**
 * 通过 Google Play 服务的广告id服务读取 Google 广告id，不能在主线程调用
 */
public class AdvertisingIdClient {

    public static final String GMS_PACKAGE = "com.google.android.gms";
    public static final String ACTION_AD_ID_SERVICE = "com.google.android.gms.ads.identifier.service.START";
    public static final String AD_ID_DESCRIPTOR = "com.google.android.gms.ads.identifier.internal.IAdvertisingIdService";
    // IAdvertisingIdService.getId
    public static final int TRANSACTION_GET_ID = 1;

    public static String getGoogleAdId(Context context) throws Exception {

        // 没有安装 Google Play 服务时抛出 NameNotFoundException
        context.getPackageManager().getPackageInfo(GMS_PACKAGE, 0);

        // Capacity one keeps only the first binder; offer drops any later one without blocking the
        // main thread.
        final LinkedBlockingQueue<IBinder> binders = new LinkedBlockingQueue<>(1);
        ServiceConnection connection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
                if (service != null) {
                    binders.offer(service);
                }
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };

        Intent intent = new Intent(ACTION_AD_ID_SERVICE).setPackage(GMS_PACKAGE);
        if (!context.bindService(intent, connection, Context.BIND_AUTO_CREATE)) {
            throw new IOException("Google Play services ad id service not found");
        }

        Parcel data = Parcel.obtain();
        Parcel reply = Parcel.obtain();
        try {
            // A null result means no connection within ten seconds.
            IBinder binder = binders.poll(10, TimeUnit.SECONDS);
            if (binder == null) {
                throw new IOException("Google Play services ad id service not connected");
            }
            data.writeInterfaceToken(AD_ID_DESCRIPTOR);
            binder.transact(TRANSACTION_GET_ID, data, reply, 0);
            // Rethrows an exception the service wrote into the reply before the id string is read.
            reply.readException();
            return reply.readString();
        } finally {
            reply.recycle();
            data.recycle();
            context.unbindService(connection);
        }
    }
}
