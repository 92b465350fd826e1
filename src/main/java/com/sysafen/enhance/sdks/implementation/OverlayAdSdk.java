/*
 * Declares the banner operations an overlay adapter must offer: showing at a screen edge or in a
 * rectangle, each with an optional placement name, plus refresh and hide. Subclasses report their
 * load, ready, unavailable and click events through the hooks below, which only write debug logs
 * under the SDK's tag.
 */
package com.sysafen.enhance.sdks.implementation;

import com.sysafen.enhance.sdks.implementation.overlay.Position;

/** A banner shown over the foreground activity; its events are logged. */
public abstract class OverlayAdSdk extends AdSdk {

    public abstract boolean showOverlay(Position position);

    public abstract boolean showOverlay(Position position, String placementName);

    public abstract boolean showOverlay(float x, float y, float width, float height);

    public abstract boolean showOverlay(float x, float y, float width, float height, String placementName);

    public abstract void refreshOverlay();

    public abstract void hideOverlay();

    protected void onOverlayAdLoading() {
        logDebug("overlay ad loading");
    }

    protected void onOverlayAdReady() {
        logDebug("overlay ad ready");
    }

    protected void onOverlayAdUnavailable() {
        logDebug("overlay ad unavailable");
    }

    protected void onOverlayAdClicked() {
        logDebug("overlay ad clicked");
    }
}
