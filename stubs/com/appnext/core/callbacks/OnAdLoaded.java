/* Stand-in for an AppNext ad callback, which no registry serves. */
package com.appnext.core.callbacks;

public interface OnAdLoaded {
    void adLoaded(String placementId);
}
