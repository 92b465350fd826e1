/* Stand-in for the ads of one Leadbolt load, which no registry serves. */
package com.apptracker.android.nativead;

import java.util.List;

public class ATNativeAdCollection {

    private final List<ATNativeAd> ads;

    public ATNativeAdCollection(List<ATNativeAd> ads) {
        this.ads = ads;
    }

    public List<ATNativeAd> getAds() {
        return ads;
    }
}
