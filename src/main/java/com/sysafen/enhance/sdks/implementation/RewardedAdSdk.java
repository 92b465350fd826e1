/*
 * Keeps the caller and placement of the show in progress and turns the subclass's ad events into
 * exactly one RewardCallback call per show. initCallbacks must run when a show starts. The first
 * of granted, completed or failed-to-show takes the callback and clears it, so any later event of
 * that show only logs. All other events just log under the SDK's tag.
 */
package com.sysafen.enhance.sdks.implementation;

import com.sysafen.enhance.sdks.implementation.rewarded.Placement;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardCallback;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardType;

/**
 * A rewarded ad: each show ends in one outcome for its caller, granted, declined or unavailable.
 * The other events are logged.
 */
public abstract class RewardedAdSdk extends AdSdk {

    /**
     * Null when no show is pending, or once its outcome has been given.
     */
    private RewardCallback callback;
    /**
     * Not cleared after the outcome, so later log lines still name the last show's placement.
     */
    private Placement placement;

    public abstract void showRewardedAd(RewardCallback callback, Placement placement);

    public abstract void forceHide();

    public abstract boolean isAvailable(Placement placement);

    /**
     * A callback from an earlier show that has not yet been taken is replaced here and never hears
     * an outcome.
     */
    protected void initCallbacks(RewardCallback callback, Placement placement) {
        this.callback = callback;
        this.placement = placement;
    }

    /** The caller of the current show, handed out once so that a show has one outcome. */
    private RewardCallback takeCallback() {
        RewardCallback taken = callback;
        callback = null;
        return taken;
    }

    /**
     * A grant is normally followed by the close, and the close then finds the callback taken. So
     * "granted 0 ITEM" followed by completed calls only onRewardGranted(0, ITEM), with no decline.
     */
    protected void onRewardedAdGranted(int amount, RewardType type) {
        logDebug("rewarded ad granted " + amount + " " + type + " at " + placement);
        RewardCallback taken = takeCallback();
        if (taken != null) taken.onRewardGranted(amount, type);
    }

    /** The ad closed; without a grant before it, the reward was declined. */
    protected void onRewardedAdCompleted() {
        logDebug("rewarded ad completed at " + placement);
        RewardCallback taken = takeCallback();
        if (taken != null) taken.onRewardDeclined();
    }

    /**
     * The argument is only logged; the callback answered is the one stored by initCallbacks.
     */
    protected void onRewardedAdFailedToShow(Placement placement) {
        logDebug("rewarded ad failed to show at " + placement);
        RewardCallback taken = takeCallback();
        if (taken != null) taken.onRewardUnavailable();
    }

    protected void onRewardedAdLoading() {
        logDebug("rewarded ad loading");
    }

    protected void onRewardedAdReady(Placement placement) {
        logDebug("rewarded ad ready at " + placement);
    }

    protected void onRewardedAdUnavailable(Placement placement) {
        logDebug("rewarded ad unavailable at " + placement);
    }

    protected void onRewardedAdShowing(Placement placement) {
        logDebug("rewarded ad showing at " + placement);
    }

    protected void onRewardedAdClicked(Placement placement) {
        logDebug("rewarded ad clicked at " + placement);
    }
}
