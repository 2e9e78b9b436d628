/*
 * Stand-in for Google Play services' advertising-id service (a device service, not rebuilt):
 * a Binder that answers IAdvertisingIdService's getId with the id it was made with. The example
 * and the tests register it with Robolectric for the ad-id intent.
 */
package com.google.android.gms.ads.identifier;

import android.os.Binder;
import android.os.Parcel;
import android.os.RemoteException;

import com.xb.xb_offerwall.utils.AdvertisingIdClient;

public class AdvertisingIdService extends Binder {

    private final String adId;

    public AdvertisingIdService(String adId) {
        this.adId = adId;
    }

    @Override
    protected boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
        if (code != AdvertisingIdClient.TRANSACTION_GET_ID) {
            return super.onTransact(code, data, reply, flags);
        }
        data.enforceInterface(AdvertisingIdClient.AD_ID_DESCRIPTOR);
        reply.writeNoException();
        reply.writeString(adId);
        return true;
    }
}
