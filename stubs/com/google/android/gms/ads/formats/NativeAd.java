// Stand-in for the Google Mobile Ads SDK (no registry serves it; ad services are not rebuilt).
package com.google.android.gms.ads.formats;

import android.graphics.drawable.Drawable;

public abstract class NativeAd {
    /** An ad's picture asset, such as its icon. */
    public abstract static class Image {
        public abstract Drawable getDrawable();
    }
}
