/*
 * Adapts an AppNext RewardedVideo to the rewarded ad interface. The constructor needs an enable
 * flag, a placement id and a configured shared AppNext instance. It then creates the video, maps
 * each SDK callback to a base-class notification and requests the first load. The loaded callback
 * sets m_isReady, while an error or a show clears it, and fetchAd loads only when no ad is ready.
 * Showing runs on the UI thread, the video-ended callback grants the reward, and closing reports
 * completion and requests the next ad.
 */
package com.sysafen.thirdparty.rewarded;

import android.app.Activity;

import com.appnext.ads.fullscreen.RewardedVideo;
import com.appnext.core.callbacks.OnAdClicked;
import com.appnext.core.callbacks.OnAdClosed;
import com.appnext.core.callbacks.OnAdError;
import com.appnext.core.callbacks.OnAdLoaded;
import com.appnext.core.callbacks.OnAdOpened;
import com.appnext.core.callbacks.OnVideoEnded;
import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.RewardedAdSdk;
import com.sysafen.enhance.sdks.implementation.rewarded.Placement;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardCallback;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardType;
import com.sysafen.thirdparty.common.CommonAppNext;

@SuppressWarnings("FieldCanBeLocal")
public class RewardedAppNext extends RewardedAdSdk {

    /**
     * Set only after every callback is attached and the first load requested; showRewardedAd
     * reports a failure to show while it is false.
     */
    boolean m_isConfigured;
    boolean m_isReady;
    boolean m_isShowing;
    boolean m_initialized;

    private String placementId;
    private RewardedVideo rewardedAd;
    private boolean m_isStateKnown;

    /**
     * Recorded when a show starts, so a later click is reported against the placement that was
     * shown.
     */
    Placement m_shownPlacement;

    public RewardedAppNext() {

        // A missing placement id is enough to leave the object unconfigured.
        placementId = RewardedAdSdk.getStringMetadata("fgl.appnext.rewarded.placement_id");

        if (RewardedAdSdk.getBooleanMetadata("fgl.appnext.rewarded_enable") && placementId != null && (CommonAppNext.getInstance() != null && CommonAppNext.getInstance().isConfigured()) ) {
            try {
                Activity mainAct = Enhance.getForegroundActivity();

                rewardedAd = new RewardedVideo(mainAct, placementId);
                rewardedAd.setOnAdClickedCallback(new OnAdClicked() {
                    public void adClicked() {
                        logDebug("adClicked");
                        // fetchAd here returns at once if an ad is already ready, so a click never
                        // reloads a loaded ad.
                        onRewardedAdClicked(m_shownPlacement);
                        fetchAd();
                    }
                });
                rewardedAd.setOnAdClosedCallback(new OnAdClosed() {
                    public void onAdClosed() {
                        logDebug("onAdClosed");
                        // Completion is reported on every close, while the reward itself is
                        // granted only by the video-ended callback.
                        onRewardedAdCompleted();
                        fetchAd();
                    }
                });
                rewardedAd.setOnAdErrorCallback(new OnAdError() {
                    public void adError(String msg) {
                        logDebug("adError [msg: " + msg + "]");
                        m_isReady = false;
                        m_isStateKnown = true;
                        // Availability is tracked for Placement.ANY only, not per placement.
                        onRewardedAdUnavailable(Placement.ANY);
                    }
                });
                rewardedAd.setOnAdLoadedCallback(new OnAdLoaded() {
                    public void adLoaded(String s) {
                        logDebug("adLoaded: " + s);
                        m_isReady = true;
                        m_isStateKnown = true;
                        onRewardedAdReady(Placement.ANY);
                    }
                });
                rewardedAd.setOnAdOpenedCallback(new OnAdOpened() {
                    public void adOpened() {
                        logDebug("adOpened");
                    }
                });
                rewardedAd.setOnVideoEndedCallback(new OnVideoEnded() {
                    @Override
                    public void videoEnded() {
                        logDebug("videoEnded");
                        // The reward is reported as amount 0 of type ITEM.
                        onRewardedAdGranted(0, RewardType.ITEM);
                    }
                });

                // rewardedAd is already assigned, so this first request passes the null check in
                // fetchAd.
                fetchAd();

                logDebug("configured");
                m_isConfigured = true;
            } catch (Exception ex) {
                logDebug("exception configuring AppNext: " + ex.toString());
                ex.printStackTrace();
            } catch (Error er) {
                logDebug("error configuring AppNext: " + er.toString());
                er.printStackTrace();
            }
        } else {
            logDebug("interstitials not configured");
        }
    }

    private void fetchAd() {
        // Returns without loading when there is no video object or an ad is already loaded.
        if (rewardedAd == null || m_isReady) return;

        onRewardedAdLoading();
        m_isStateKnown = false;
        rewardedAd.loadAd();
    }

    @Override
    public void showRewardedAd(RewardCallback callbacks, final Placement placement) {
        initCallbacks(callbacks, placement);
        if (!m_isConfigured) {
            logDebug("not configured");
            onRewardedAdFailedToShow(placement);
            return;
        }

        try {
            Activity adActivity = Enhance.getForegroundActivity();

            if ( adActivity != null && m_isReady ) {
                logDebug("rewarded: show");
                m_shownPlacement = placement;
                // m_isReady is cleared on the calling thread before posting, so a second call that
                // arrives before the runnable runs fails to show instead of showing twice.
                m_isReady = false;

                adActivity.runOnUiThread(new Runnable() {
                    public void run() {
                        try {
                            m_isShowing = true;
                            onRewardedAdShowing(placement);
                            // Right after the show starts, all placements are told that no ad is
                            // available until the next load completes.
                            onRewardedAdUnavailable(Placement.ANY);
                            rewardedAd.showAd();
                        } catch (Exception ex) {
                            logError("exception in AppNext: " + ex.toString(), ex);
                        } catch (Error er) {
                            logError("error in AppNext: " + er.toString(), er);
                        }
                    }
                });
            } else {
                logDebug("no rewarded ad is currently available");
                onRewardedAdFailedToShow(placement);
            }
        } catch (Exception ex) {
            logError("exception showing AppNext rewarded ad: " + ex.toString(), ex);
            onRewardedAdFailedToShow(placement);
        } catch (Error er) {
            logError("error showing AppNext rewarded ad: " + er.toString(), er);
            onRewardedAdFailedToShow(placement);
        }
    }

    @Override
    public void forceHide() {

    }

    @Override
    public void networkIsConnected() {
        // Reloads only after a finished load left no ad; it skips while a load is pending or an ad
        // is ready.
        if (!m_isConfigured || !m_isStateKnown || m_isReady) return;

        logDebug("networkIsConnected: load rewarded ad");
        fetchAd();
    }

    @Override
    public boolean isAvailable(Placement placement) {
        // The placement argument is ignored, because one loaded video serves every placement.
        return m_isConfigured && m_isReady;
    }

    @Override
    public String getSdkName() {
        return "AppNext";
    }

    @Override
    public String getSdkVersion() {
        return "2.3.0.469";
    }

    @Override
    public String getSdkId() {
        return "appnext";
    }
}
