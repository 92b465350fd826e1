/*
 * Stand-in for a Leadbolt native ad, which no registry serves: a tap on the view registered for it
 * reports the click to the SDK's native listener.
 */
package com.apptracker.android.nativead;

import android.view.View;

import com.apptracker.android.track.AppTracker;

public class ATNativeAd {

    private final String title;
    private final String description;
    private final String callToAction;
    private final String iconUrl;
    private View registeredView;

    public ATNativeAd(String title, String description, String callToAction, String iconUrl) {
        this.title = title;
        this.description = description;
        this.callToAction = callToAction;
        this.iconUrl = iconUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public String getCallToAction() {
        return callToAction;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void registerViewForInteraction(View view) {
        registeredView = view;
        view.setOnClickListener(v -> AppTracker.getNativeListener().onAdClicked(this));
    }

    public void unregisterView() {
        if (registeredView != null) registeredView.setOnClickListener(null);
        registeredView = null;
    }
}
