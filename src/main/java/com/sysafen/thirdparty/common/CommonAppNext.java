/*
 * Starts the AppNext SDK with the application context on the first getInstance call and remembers
 * whether it could. One instance serves every adapter.
 */
package com.sysafen.thirdparty.common;

import android.app.Activity;

import com.appnext.base.Appnext;
import com.sysafen.enhance.Enhance;

/** The AppNext SDK, started once for the app and shared by its adapters. */
public class CommonAppNext {

    private static CommonAppNext instance;

    private boolean m_isConfigured;

    private CommonAppNext() {
        Activity activity = Enhance.getForegroundActivity();
        // With no activity held at first use, the SDK stays unstarted and isConfigured stays
        // false, because the instance is never rebuilt.
        if (activity != null) {
            Appnext.init(activity.getApplicationContext());
            m_isConfigured = true;
        }
    }

    public static synchronized CommonAppNext getInstance() {
        if (instance == null) instance = new CommonAppNext();
        return instance;
    }

    public boolean isConfigured() {
        return m_isConfigured;
    }
}
