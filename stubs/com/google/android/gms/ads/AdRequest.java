// Stand-in for the Google Mobile Ads SDK (no registry serves it; ad services are not rebuilt).
package com.google.android.gms.ads;

public class AdRequest {
    /** The code an ad request ends with here: the network had no ad to give. */
    public static final int ERROR_CODE_NO_FILL = 3;

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
