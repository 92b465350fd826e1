/*
 * Starts a Leadbolt session on the first getInstance call, using the app key read from meta-data,
 * and records whether a key was found. It also passes the banner's native listener on to
 * AppTracker, which holds a single listener for the whole process.
 */
package com.sysafen.thirdparty.common;

import com.apptracker.android.nativead.ATNativeListener;
import com.apptracker.android.track.AppTracker;
import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.AdSdk;

/** The Leadbolt SDK, started once with the app key from meta-data and shared by its adapters. */
public class CommonLeadbolt {

    private static CommonLeadbolt instance;

    private boolean m_isConfigured;

    private CommonLeadbolt() {
        String appKey = AdSdk.getStringMetadata("fgl.leadbolt.app_key");
        // A key is only found while an activity is held, so the call below never meets a null
        // activity. A missing key leaves isConfigured false for good; tests clear the private
        // instance field by reflection to build a new one.
        if (appKey != null) {
            AppTracker.startSession(Enhance.getForegroundActivity().getApplicationContext(), appKey);
            m_isConfigured = true;
        }
    }

    public static synchronized CommonLeadbolt getInstance() {
        if (instance == null) instance = new CommonLeadbolt();
        return instance;
    }

    public boolean isConfigured() {
        return m_isConfigured;
    }

    public void setBannerNativeListener(ATNativeListener listener) {
        AppTracker.setNativeListener(listener);
    }
}
