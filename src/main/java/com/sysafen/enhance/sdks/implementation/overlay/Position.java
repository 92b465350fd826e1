/*
 * Passed to OverlayAdSdk.showOverlay to put the banner at the top or the bottom.
 */
package com.sysafen.enhance.sdks.implementation.overlay;

/** The edge of the screen that a banner stands at. */
public enum Position {
    TOP,
    BOTTOM
}
