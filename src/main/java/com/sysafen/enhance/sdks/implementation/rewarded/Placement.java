/*
 * Has a single value, ANY, which the adapters' log lines print by its name.
 */
package com.sysafen.enhance.sdks.implementation.rewarded;

/** Where in the game a rewarded ad is offered. */
public enum Placement {
    ANY
}
