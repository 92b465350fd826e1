/*
 * Stand-in for the Leadbolt SDK's AppTracker, which no registry serves: native ads come from a
 * local inventory and the answer to a load arrives on the main looper, as the network's would.
 */
package com.apptracker.android.track;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.apptracker.android.nativead.ATNativeAd;
import com.apptracker.android.nativead.ATNativeAdCollection;
import com.apptracker.android.nativead.ATNativeListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AppTracker {

    /** The ads the network has to give, one a load, in order; empty means no fill. */
    public static final List<ATNativeAd> inventory = new ArrayList<>();

    private static ATNativeListener nativeListener;

    /** The stand-in keeps no session: any app key starts it. */
    public static void startSession(Context context, String appKey) {
    }

    public static void setNativeListener(ATNativeListener listener) {
        nativeListener = listener;
    }

    public static ATNativeListener getNativeListener() {
        return nativeListener;
    }

    public static void loadNativeAds() {
        new Handler(Looper.getMainLooper()).post(() -> {
            if (inventory.isEmpty()) {
                nativeListener.onAdsFailed("no fill");
            } else {
                nativeListener.onAdsLoaded(new ATNativeAdCollection(Collections.singletonList(inventory.remove(0))));
            }
        });
    }
}
