/* Stand-in for Leadbolt's native ad listener, which no registry serves. */
package com.apptracker.android.nativead;

public interface ATNativeListener {

    void onAdsLoaded(ATNativeAdCollection adCollection);

    void onAdDisplayed(ATNativeAd nativeAd);

    void onAdsFailed(String error);

    void onAdClicked(ATNativeAd nativeAd);
}
