// Stand-in for the Google Mobile Ads SDK (no registry serves it; ad services are not rebuilt).
package com.google.android.gms.ads;

/** Told how an ad request ended; here every request ends in no fill. */
public abstract class AdListener {
    public void onAdFailedToLoad(int errorCode) {
    }
}
