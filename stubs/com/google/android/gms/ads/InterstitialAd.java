// Stand-in for the Google Mobile Ads SDK (no registry serves it; ad services are not rebuilt).
package com.google.android.gms.ads;

import android.content.Context;

/** A full-screen ad that never loads, so it is never ready to show. */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }
}
