/*
 * Reads the app's manifest meta-data through the activity held by Enhance, and gives subclasses
 * logging tagged with their own SDK name. Subclasses supply that name, a version, an id and a hook
 * for a regained network. Each meta-data read looks the application info up afresh and caches
 * nothing, so a value changed at run time is seen at the next read.
 */
package com.sysafen.enhance.sdks.implementation;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;

import com.sysafen.enhance.Enhance;

/** What every ad adapter shares: the app's manifest meta-data, logging and its identity. */
public abstract class AdSdk {

    /** False when the key is missing or no activity has been handed to Enhance. */
    public static boolean getBooleanMetadata(String key) {
        Bundle metaData = getMetadata();
        // Bundle.getBoolean also gives false when the key is missing or holds a value that is not
        // a boolean, and the null check covers an app with no meta-data at all.
        return metaData != null && metaData.getBoolean(key);
    }

    /** Null when the key is missing or no activity has been handed to Enhance. */
    public static String getStringMetadata(String key) {
        Bundle metaData = getMetadata();
        return metaData == null ? null : metaData.getString(key);
    }

    private static Bundle getMetadata() {
        Activity activity = Enhance.getForegroundActivity();
        if (activity == null) return null;
        try {
            // Without GET_META_DATA the returned info carries no metaData bundle, so every read
            // would come back empty.
            return activity.getPackageManager().getApplicationInfo(activity.getPackageName(), PackageManager.GET_META_DATA).metaData;
        } catch (PackageManager.NameNotFoundException ex) {
            // An unknown package name is treated like missing meta-data: callers get false or
            // null.
            return null;
        }
    }

    protected void logDebug(String message) {
        // The tag is the subclass's getSdkName(), so tests count entries under a name such as
        // "Leadbolt".
        Log.d(getSdkName(), message);
    }

    protected void logError(String message, Throwable error) {
        Log.e(getSdkName(), message, error);
    }

    public abstract void networkIsConnected();

    public abstract String getSdkName();

    public abstract String getSdkVersion();

    public abstract String getSdkId();
}
