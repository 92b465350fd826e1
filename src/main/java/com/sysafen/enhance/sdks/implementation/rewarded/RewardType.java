/*
 * Has a single value, ITEM, handed to onRewardGranted together with the amount.
 */
package com.sysafen.enhance.sdks.implementation.rewarded;

public enum RewardType {
    ITEM
}
