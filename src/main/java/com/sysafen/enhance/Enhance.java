/*
 * Keeps, in one static field, the activity the app last handed over. The ad adapters read it, and
 * it stays null until the app sets it.
 */
package com.sysafen.enhance;

import android.app.Activity;

public class Enhance {

    private static Activity foregroundActivity;

    /**
     * Called by the app with the activity that comes to the front; the ad adapters show their ads
     * over it and read the app's meta-data through it.
     */
    public static void setForegroundActivity(Activity activity) {
        foregroundActivity = activity;
    }

    public static Activity getForegroundActivity() {
        return foregroundActivity;
    }
}
