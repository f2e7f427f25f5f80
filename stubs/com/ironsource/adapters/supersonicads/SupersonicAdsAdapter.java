// Stand-in for the IronSource ads SDK's adapter (no registry serves it; ad services are not rebuilt).
package com.ironsource.adapters.supersonicads;

public class SupersonicAdsAdapter {
    public String getProviderName() {
        return "SupersonicAds";
    }
}
