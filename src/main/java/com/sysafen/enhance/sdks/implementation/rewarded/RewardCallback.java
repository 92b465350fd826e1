/*
 * Receives the result of a show from RewardedAdSdk, which calls one of these three methods and
 * then drops the callback.
 */
package com.sysafen.enhance.sdks.implementation.rewarded;

/** What the game hears of one rewarded show: exactly one of these. */
public interface RewardCallback {

    void onRewardGranted(int rewardValue, RewardType rewardType);

    /** The ad closed before its end. */
    void onRewardDeclined();

    /** No ad could be shown. */
    void onRewardUnavailable();
}
