/*
 * Stand-in for AppNext's rewarded video, which no registry serves: ads come from a local inventory
 * by placement id, and loads and plays answer on the main looper, as the network's would. A shown
 * ad plays out as its viewer was set to: clicked or not, watched to the end or quit.
 */
package com.appnext.ads.fullscreen;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;
import com.appnext.core.callbacks.OnVideoEnded;

import java.util.ArrayList;
import java.util.List;

public class RewardedVideo {

    public static class Ad {
        final String placementId;
        final boolean watchedToEnd;
        final boolean clicked;

        public Ad(String placementId, boolean watchedToEnd, boolean clicked) {
            this.placementId = placementId;
            this.watchedToEnd = watchedToEnd;
            this.clicked = clicked;
        }
    }

    /** The ads the network has to give, one a load; none for a placement id means no fill. */
    public static final List<Ad> inventory = new ArrayList<>();

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final String placementId;
    private OnAdClicked onAdClicked;
    private OnAdClosed onAdClosed;
    private OnAdError onAdError;
    private OnAdLoaded onAdLoaded;
    private OnAdOpened onAdOpened;
    private OnVideoEnded onVideoEnded;
    private boolean loading;
    private Ad loaded;

    public RewardedVideo(Context context, String placementId) {
        this.placementId = placementId;
    }

    public void setOnAdClickedCallback(OnAdClicked callback) {
        onAdClicked = callback;
    }

    public void setOnAdClosedCallback(OnAdClosed callback) {
        onAdClosed = callback;
    }

    public void setOnAdErrorCallback(OnAdError callback) {
        onAdError = callback;
    }

    public void setOnAdLoadedCallback(OnAdLoaded callback) {
        onAdLoaded = callback;
    }

    public void setOnAdOpenedCallback(OnAdOpened callback) {
        onAdOpened = callback;
    }

    public void setOnVideoEndedCallback(OnVideoEnded callback) {
        onVideoEnded = callback;
    }

    /** A load asked for while one is pending joins it. */
    public void loadAd() {
        if (loading) return;
        loading = true;
        mainHandler.post(() -> {
            loading = false;
            loaded = null;
            for (Ad ad : inventory) {
                if (ad.placementId.equals(placementId)) {
                    loaded = ad;
                    break;
                }
            }
            if (loaded == null) {
                onAdError.adError("no fill");
            } else {
                inventory.remove(loaded);
                onAdLoaded.adLoaded(placementId);
            }
        });
    }

    public void showAd() {
        final Ad ad = loaded;
        loaded = null;
        mainHandler.post(() -> {
            onAdOpened.adOpened();
            if (ad.clicked) onAdClicked.adClicked();
            if (ad.watchedToEnd) onVideoEnded.videoEnded();
            onAdClosed.onAdClosed();
        });
    }
}
