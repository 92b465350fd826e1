/*
 * Shows a native Leadbolt ad as a banner laid over the foreground activity. The constructor needs
 * an enabled metadata flag and a configured shared Leadbolt instance. It then inflates the banner
 * layout once, registers the native listener and requests ads. When ads arrive, the listener fills
 * the banner's views from the first ad and marks the ad ready. showOverlay wraps the banner in a
 * full-screen container pinned to the top or bottom on the UI thread. hideOverlay detaches it,
 * drops the ad and requests the next one, while the shared flags keep show, hide and reload from
 * overlapping.
 */
package com.sysafen.thirdparty.overlay;

import android.app.Activity;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.apptracker.android.nativead.ATNativeAd;
import com.apptracker.android.nativead.ATNativeAdCollection;
import com.apptracker.android.nativead.ATNativeListener;
import com.apptracker.android.track.AppTracker;
import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.OverlayAdSdk;
import com.sysafen.enhance.sdks.implementation.overlay.Position;
import com.sysafen.thirdparty.common.CommonLeadbolt;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class OverlayLeadbolt extends OverlayAdSdk {

    /**
     * Becomes true only after the layout is inflated and the listener registered, and every show,
     * hide and reconnect path checks it first.
     */
    private boolean m_isConfigured;

    /**
     * Full-screen wrapper that holds bannerAd while it is attached; it is null when nothing is
     * attached, and showOverlay refuses to run while it is set.
     */
    private RelativeLayout m_bannerRootView;
    /**
     * Inflated once in the constructor and reused for every ad; displayNativeAd refills its child
     * views each time.
     */
    private RelativeLayout bannerAd;

    /**
     * False while a load is pending and true once the listener reports success or failure, so
     * networkIsConnected retries only after a finished, failed load.
     */
    private boolean m_isStateKnown;
    private boolean m_isReady;
    private boolean m_isShowing;
    /**
     * Set on the calling thread before the UI runnable is posted, so a second showOverlay call is
     * rejected even before the view is attached.
     */
    private boolean m_isBannerShowing;
    /**
     * The ad whose content currently fills bannerAd; it is null after a failed fill or after a
     * hide, and showOverlay refuses to show until a new load sets it.
     */
    private ATNativeAd currentNativeAd;

    public OverlayLeadbolt() {
        // Without both conditions m_isConfigured stays false, so every showOverlay call returns
        // false and hideOverlay does nothing.
        if (OverlayAdSdk.getBooleanMetadata("fgl.leadbolt.banner.enabled") && (CommonLeadbolt.getInstance() != null && CommonLeadbolt.getInstance().isConfigured()) ) {
            try {
                Activity activity = Enhance.getForegroundActivity();

                // The layout is found by name in the host package at runtime; if it is absent the
                // id is 0, inflate throws, and the catch below leaves the object unconfigured.
                int res = activity.getResources().getIdentifier("fgl_leadbolt_nbanner", "layout", activity.getPackageName());
                bannerAd = (RelativeLayout) activity.getLayoutInflater().inflate(res, null, false);

                // The listener is registered before the first request so that the result of that
                // load is delivered to it.
                CommonLeadbolt.getInstance().setBannerNativeListener(nativeListener);

                logDebug("configured");
                m_isConfigured = true;
                fetchAd();
            } catch (Exception ex) {
                logDebug("exception configuring Leadbolt: " + ex.toString());
                ex.printStackTrace();
            } catch (Error er) {
                logDebug("error configuring Leadbolt: " + er.toString());
                er.printStackTrace();
            }
        } else {
            logDebug("banner not configured");
        }
    }

    /**
     * Clears the known-state flag before requesting, so networkIsConnected does not start a second
     * load while one is pending; a thrown failure is only logged and leaves the state unknown.
     */
    private void fetchAd() {
        try {
            m_isStateKnown = false;
            onOverlayAdLoading();
            AppTracker.loadNativeAds();
        } catch (Exception ex) {
            logError("exception in Leadbolt", ex);
        } catch (Error er) {
            logError("exception in Leadbolt", er);
        }
    }

    private ATNativeListener nativeListener = new ATNativeListener() {

        @Override
        public void onAdsLoaded(ATNativeAdCollection adCollection) {

            //You will reach this callback on a successful ad fetch
            // Retrieve the first ad from the collection
            logDebug("onAdsLoaded");
            // Only the first ad of the collection is displayed; any others are ignored.
            ATNativeAd nativeAd = adCollection.getAds().get(0);

            // Display the ad in your app
            displayNativeAd(nativeAd);
            // displayNativeAd drops the ad when the banner could not be filled.
            if (currentNativeAd == null) { onAdsFailed("banner not filled"); return; }

            m_isReady = true;
            m_isStateKnown = true;
            onOverlayAdReady();
        }

        @Override
        public void onAdDisplayed(ATNativeAd atNativeAd) {

        }

        @Override
        public void onAdsFailed(String s) {
            //This will be called on all failed ad fetches.
            logDebug("onAdsFailed");
            // The failure leaves the state known and not ready, which is exactly the condition
            // under which networkIsConnected fetches again.
            m_isReady = false;
            m_isStateKnown = true;
            onOverlayAdUnavailable();
        }

        @Override
        public void onAdClicked(ATNativeAd nativeAd) {

            logDebug("onAdClicked");
            onOverlayAdClicked();
        }

    };

    // Fetch content from ATNativeAd and show in your Ad Window
    public void displayNativeAd(ATNativeAd nativeAd) {

        // currentNativeAd is assigned before the views are filled so that any failure partway can
        // clear it in the catch, which the listener then treats as not filled.
        try {
            currentNativeAd = nativeAd;

            String title = nativeAd.getTitle();
            String summary = nativeAd.getDescription();
            String callToAction = nativeAd.getCallToAction();

            Activity activity = Enhance.getForegroundActivity();
            String packageName = activity.getPackageName();
            Resources resources = activity.getResources();

            // Ids are resolved by name in the host package; an absent id gives 0, findViewById
            // then returns null, and the catch below stops filling and drops the ad.
            int res = resources.getIdentifier("title", "id", packageName);
            TextView titleTextView = bannerAd.findViewById(res);
            titleTextView.setText(title);

            res = resources.getIdentifier("description", "id", packageName);
            TextView descriptionTextView = bannerAd.findViewById(res);
            descriptionTextView.setText(summary);

            String iconUrl = nativeAd.getIconUrl();
            res = resources.getIdentifier("icon_image", "id", packageName);
            ImageView iconImageView = bannerAd.findViewById(res);
            // The icon is downloaded on a background task, so the banner can appear before its
            // icon, and a failed download leaves the icon empty.
            new DownloadImageTask(iconImageView).execute(iconUrl);

            res = resources.getIdentifier("button", "id", packageName);
            Button buttonView = bannerAd.findViewById(res);
            buttonView.setText(callToAction);

        } catch (Exception ex) {
            currentNativeAd = null;
            logError("exception in Leadbolt", ex);
        } catch (Error er) {
            currentNativeAd = null;
            logError("exception in Leadbolt", er);
        }
    }

    @Override
    public boolean showOverlay(final Position position) {
        return showOverlay(position, null);
    }

    @Override
    public boolean showOverlay(final Position position, String placementName) {
        if (!m_isConfigured || bannerAd == null) return false;

        final Activity activity = Enhance.getForegroundActivity();
        // A false return means nothing was scheduled: no activity, a banner already attached or
        // being attached, no ready ad, or no filled ad.
        if (activity == null || m_bannerRootView != null || m_isBannerShowing || !m_isReady || currentNativeAd == null) {
            return false;
        }

        // The method returns true as soon as the work is posted; problems inside the runnable are
        // only logged.
        m_isBannerShowing = true;

        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {

                    // Checked again on the UI thread because the wrapper may have changed between
                    // posting and running.
                    if (m_bannerRootView == null) {
                        logDebug("show banner at position: " + position);
                        // The wrapper fills the whole window so the RelativeLayout rules can pin
                        // the full-width, content-height banner to the top or bottom edge.
                        final WindowManager.LayoutParams rootLayoutParams = new WindowManager.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

                        RelativeLayout.LayoutParams adParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                        // Only TOP aligns to the top; every other position puts the banner at the
                        // bottom.
                        if (position == Position.TOP) {
                            adParams.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
                        } else {
                            adParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
                        }

                        m_bannerRootView = new RelativeLayout(activity);
                        m_bannerRootView.addView(bannerAd, adParams);

                        activity.addContentView(m_bannerRootView, rootLayoutParams);
                        // The banner is registered with the ad only after it is attached, so taps
                        // on it reach the SDK and come back through onAdClicked.
                        currentNativeAd.registerViewForInteraction(bannerAd);
                    }

                } catch (Exception ex) {
                    logError("exception in showOverlay: " + ex.toString(), ex);
                } catch (Error er) {
                    logError("error in showOverlay: " + er.toString(), er);
                }
            }
        });

        return true;
    }

    @Override
    public boolean showOverlay(final float x, final float y, final float width, final float height) {
        return showOverlay(x, y, width, height, null);
    }

    @Override
    public boolean showOverlay(final float x, final float y, final float width, final float height, String placementName) {
        // Free positioning by coordinates is not supported, and the method always returns false.
        return false;
    }

    @Override
    public void refreshOverlay() {

    }

    @Override
    public void hideOverlay() {
        // The showing flag is cleared before posting, so repeated calls post the removal at most
        // once per show.
        if (!m_isConfigured || !m_isBannerShowing || m_bannerRootView == null|| bannerAd == null) return;
        m_isBannerShowing = false;

        final Activity activity = Enhance.getForegroundActivity();
        try {
            activity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    try {

                        if (m_bannerRootView != null) {
                            logDebug("hide banner");

                            // The view is unregistered before removal so the ad stops tracking the
                            // reused banner view.
                            if (currentNativeAd != null) { currentNativeAd.unregisterView(); }
                            ViewGroup contentParent = (ViewGroup) m_bannerRootView.getParent();
                            contentParent.removeView(m_bannerRootView);
                            // The banner is detached from the old wrapper because a view can have
                            // only one parent, and the next show adds it to a new wrapper.
                            m_bannerRootView.removeView(bannerAd);
                            m_bannerRootView = null;
                            currentNativeAd = null;

                            // A new load starts as soon as the banner is hidden; showOverlay stays
                            // blocked until onAdsLoaded fills currentNativeAd again.
                            fetchAd();
                        }
                    } catch (Exception ex) {
                        logError("exception in hideOverlay: " + ex.toString(), ex);
                    } catch (Error er) {
                        logError("error in hideOverlay: " + er.toString(), er);
                    }
                }
            });
        } catch (Exception ex) {
            logError("exception in hideOverlay: " + ex.toString(), ex);
        } catch (Error er) {
            logError("error in hideOverlay: " + er.toString(), er);
        }
    }

    @Override
    public void networkIsConnected() {
        // Retries only after a load has finished without success; it skips while a load is pending
        // or an ad is ready.
        if (!m_isConfigured || !m_isStateKnown || m_isReady) return;

        logDebug("networkIsConnected: load interstitial ad");
        fetchAd();
    }

    @Override
    public String getSdkName() {
        return "Leadbolt";
    }

    @Override
    public String getSdkVersion() {
        return "9.0.0";
    }

    @Override
    public String getSdkId() {
        return "leadbolt";
    }

    /**
     * doInBackground runs on a worker thread and onPostExecute on the UI thread, so only the
     * latter touches the ImageView.
     */
    public class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        ImageView imageView;

        public DownloadImageTask(ImageView imageView) {
            this.imageView = imageView;
        }

        protected Bitmap doInBackground(String... urls) {
            // Only the first URL passed to execute is used.
            return downloadBitmap(urls[0]);
        }

        protected void onPostExecute(Bitmap result) {
            // A null bitmap from a failed or undecodable download leaves the image view unchanged.
            if (result != null) {
                try {
                    imageView.setImageBitmap(result);
                } catch (Exception ex) {
                    logError("exception in Leadbolt", ex);
                } catch (Error er) {
                    logError("exception in Leadbolt", er);
                }
            }
        }

        private Bitmap downloadBitmap(String urlString)
        {
            Bitmap bmp = null;
            try
            {
                URL url = new URL(urlString);
                HttpURLConnection con = (HttpURLConnection)url.openConnection();
                // try-with-resources closes the stream, and the finally block disconnects even if
                // decoding throws.
                try (InputStream is = con.getInputStream()) {
                    bmp = BitmapFactory.decodeStream(is);
                } finally {
                    con.disconnect();
                }
            }
            catch (Exception e) {
                // download failures leave the icon empty
            }
            // The result is null when any exception occurs, such as a malformed URL or an I/O
            // error.
            return bmp;
        }
    }
}
