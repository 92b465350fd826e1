/*
 * Checks the AppNext rewarded adapter against RewardedVideo's local inventory, where each ad says
 * whether it is watched to the end and whether it is clicked. Construction loads one ad for the
 * configured placement id, and a show gives exactly one outcome and starts the next load. A
 * missing ad or missing configuration gives unavailable at once, before any idle. Outcomes are
 * collected as strings in order, so each test compares the whole list.
 */
package com.sysafen.thirdparty.rewarded;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.appnext.ads.fullscreen.RewardedVideo;
import com.sysafen.enhance.sdks.implementation.rewarded.Placement;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardCallback;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardType;
import com.sysafen.thirdparty.AdapterTestBase;

import org.junit.Before;
import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class RewardedAppNextTest extends AdapterTestBase {

    /**
     * Loads take only ads under the configured id, and setUpLoadsAdForItsPlacement shows this is
     * that id.
     */
    private static final String PLACEMENT_ID = "example-placement";

    private final List<String> outcomes = new ArrayList<>();

    private final RewardCallback callback = new RewardCallback() {
        public void onRewardGranted(int rewardValue, RewardType rewardType) {
            outcomes.add("granted " + rewardValue + " " + rewardType);
        }

        public void onRewardDeclined() {
            outcomes.add("declined");
        }

        public void onRewardUnavailable() {
            outcomes.add("unavailable");
        }
    };

    @Before
    public void emptyInventory() {
        RewardedVideo.inventory.clear();
    }

    private static void stock(boolean watchedToEnd, boolean clicked) {
        RewardedVideo.inventory.add(new RewardedVideo.Ad(PLACEMENT_ID, watchedToEnd, clicked));
    }

    private static RewardedAppNext loadedRewarded() {
        RewardedAppNext rewarded = new RewardedAppNext();
        idle();
        return rewarded;
    }

    @Test
    public void setUpLoadsAdForItsPlacement() {
        RewardedVideo.inventory.add(new RewardedVideo.Ad("other-placement", true, false));
        stock(true, false);
        RewardedAppNext rewarded = new RewardedAppNext();
        // Before idle the load is only posted, so nothing is available yet.
        assertFalse(rewarded.isAvailable(Placement.ANY));
        idle();
        assertTrue(rewarded.isAvailable(Placement.ANY));
        assertEquals(1, logged("AppNext", "rewarded ad ready at ANY"));
        // The matching ad was taken and the other-placement ad remains, which leaves one.
        assertEquals(1, RewardedVideo.inventory.size());
        assertEquals("AppNext 2.3.0.469 appnext", rewarded.getSdkName() + " " + rewarded.getSdkVersion() + " " + rewarded.getSdkId());
    }

    @Test
    public void watchedAdGrantsRewardOnceAndNextAdLoads() {
        stock(true, false);
        // A second ad, so the load started after the show can fill.
        stock(true, false);
        RewardedAppNext rewarded = loadedRewarded();

        rewarded.showRewardedAd(callback, Placement.ANY);
        // The shown ad is used up, and nothing is available until the next load runs.
        assertFalse(rewarded.isAvailable(Placement.ANY));
        idle();
        // Amount 0 of ITEM and no decline: the close came after the grant and found the callback
        // already taken.
        assertEquals(List.of("granted 0 ITEM"), outcomes);
        // The load started after the show took the second stocked ad.
        assertTrue(rewarded.isAvailable(Placement.ANY));
    }

    @Test
    public void adQuitBeforeItsEndIsDeclined() {
        // This ad is quit before its end, so no video-ended event comes and the close reports a
        // decline.
        stock(false, false);
        RewardedAppNext rewarded = loadedRewarded();

        rewarded.showRewardedAd(callback, Placement.ANY);
        idle();
        assertEquals(List.of("declined"), outcomes);
    }

    @Test
    public void unavailableAtOnceWithoutAdOrConfiguration() {
        stock(true, false);
        // There is no idle after construction, so no ad is loaded yet and the show answers
        // unavailable at once.
        new RewardedAppNext().showRewardedAd(callback, Placement.ANY);
        assertEquals(List.of("unavailable"), outcomes);

        // The rewarded flag is off for the first adapter built below, and the placement id is
        // missing for the second. Both answer unavailable.
        metaData().putBoolean("fgl.appnext.rewarded_enable", false);
        loadedRewarded().showRewardedAd(callback, Placement.ANY);
        metaData().putBoolean("fgl.appnext.rewarded_enable", true);
        metaData().remove("fgl.appnext.rewarded.placement_id");
        loadedRewarded().showRewardedAd(callback, Placement.ANY);
        // Three shows give three unavailable outcomes, with no idle needed after any of them.
        assertEquals(List.of("unavailable", "unavailable", "unavailable"), outcomes);
    }

    @Test
    public void clickIsReportedAtShownPlacementAndNextAdLoads() {
        // A clicked ad that is also watched to the end logs the click at ANY and still ends in one
        // grant.
        stock(true, true);
        stock(true, false);
        RewardedAppNext rewarded = loadedRewarded();

        rewarded.showRewardedAd(callback, Placement.ANY);
        idle();
        assertEquals(1, logged("AppNext", "rewarded ad clicked at ANY"));
        assertEquals(List.of("granted 0 ITEM"), outcomes);
        assertTrue(rewarded.isAvailable(Placement.ANY));
    }

    @Test
    public void loadErrorReportsUnavailableAndNetworkRetries() {
        RewardedAppNext rewarded = loadedRewarded();
        // With the inventory empty, the constructor's load fails and is logged once as unavailable
        // at ANY.
        assertEquals(1, logged("AppNext", "rewarded ad unavailable at ANY"));
        assertFalse(rewarded.isAvailable(Placement.ANY));

        stock(true, false);
        // The regained network starts a new load, which takes the ad stocked just before it.
        rewarded.networkIsConnected();
        idle();
        assertTrue(rewarded.isAvailable(Placement.ANY));
    }
}
