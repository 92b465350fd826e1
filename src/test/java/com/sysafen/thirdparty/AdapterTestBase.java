/*
 * Gives each adapter test a fresh Robolectric activity, handed to Enhance before every test. It
 * also offers helpers that run work posted to the main looper, count log entries and edit the
 * activity's manifest meta-data in place.
 */
package com.sysafen.thirdparty;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Bundle;
import android.os.Looper;

import com.sysafen.enhance.Enhance;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

/** A plain activity handed to Enhance, as a game does, and what the adapter tests read. */
@RunWith(RobolectricTestRunner.class)
public abstract class AdapterTestBase {

    protected Activity activity;

    @Before
    public void handActivityToEnhance() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        Enhance.setForegroundActivity(activity);
    }

    /** Runs what the stand-ins and the adapters posted to the main looper, and lays views out. */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static long logged(String tag, String message) {
        // Counts only exact matches under the tag, so a test can tell that an event happened once
        // and not twice.
        return ShadowLog.getLogsForTag(tag).stream().filter(item -> item.msg.equals(message)).count();
    }

    protected Bundle metaData() {
        // Returns the package's live meta-data bundle, so a put or remove here is what AdSdk reads
        // on its next call.
        return shadowOf(activity.getPackageManager()).getInternalMutablePackageInfo(activity.getPackageName()).applicationInfo.metaData;
    }
}
