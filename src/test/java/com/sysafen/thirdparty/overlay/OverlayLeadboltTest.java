/*
 * Checks the Leadbolt banner adapter against AppTracker's local inventory, which gives one ad per
 * load in order. A load at construction fills the banner, and showOverlay succeeds only with an
 * activity, a loaded ad and no banner already up. hideOverlay removes the views and loads the next
 * ad, taps report clicks only while the banner is shown, and a failed load is retried when the
 * network returns.
 */
package com.sysafen.thirdparty.overlay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.apptracker.android.nativead.ATNativeAd;
import com.apptracker.android.track.AppTracker;
import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.overlay.Position;
import com.sysafen.thirdparty.AdapterTestBase;
import com.sysafen.thirdparty.IconServer;
import com.sysafen.thirdparty.common.CommonLeadbolt;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowPausedAsyncTask;

import java.lang.reflect.Field;

public class OverlayLeadboltTest extends AdapterTestBase {

    @Before
    public void emptyInventory() {
        AppTracker.inventory.clear();
        // Any AsyncTask then runs on the calling thread, so work such as an icon download finishes
        // within the test's idle calls.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    private static ATNativeAd ad(String name) throws Exception {
        // Each text carries the ad's name, so a test can tell which ad is shown, for example
        // "first title".
        return new ATNativeAd(name + " title", name + " description", name + " install", IconServer.url());
    }

    private static OverlayLeadbolt loadedBanner() {
        OverlayLeadbolt banner = new OverlayLeadbolt();
        idle();
        return banner;
    }

    private View find(String name) {
        return activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
    }

    private String text(String name) {
        return ((TextView) find(name)).getText().toString();
    }

    /**
     * Gives the view's y position in its window, used to compare the edges of the banner and the
     * content view.
     */
    private static int top(View view) {
        int[] location = new int[2];
        view.getLocationInWindow(location);
        return location[1];
    }

    @Test
    public void setUpLoadsAdAndFillsBanner() throws Exception {
        AppTracker.inventory.add(ad("first"));
        OverlayLeadbolt banner = loadedBanner();
        // One ready log means the load posted by the constructor, run by idle, took "first".
        assertEquals(1, logged("Leadbolt", "overlay ad ready"));

        assertTrue(banner.showOverlay(Position.BOTTOM));
        idle();
        assertEquals("first title", text("title"));
        assertEquals("first description", text("description"));
        assertEquals("first install", text("button"));
        BitmapDrawable icon = (BitmapDrawable) ((ImageView) find("icon_image")).getDrawable();
        // The icon was fetched from IconServer and decoded, so its width equals SIZE, which is 8.
        assertEquals(IconServer.SIZE, icon.getBitmap().getWidth());
        assertEquals("Leadbolt 9.0.0 leadbolt", banner.getSdkName() + " " + banner.getSdkVersion() + " " + banner.getSdkId());
    }

    @Test
    public void showsAtTopOrBottomEdgeOnceAndHideLoadsNextAd() throws Exception {
        AppTracker.inventory.add(ad("first"));
        AppTracker.inventory.add(ad("second"));
        OverlayLeadbolt banner = loadedBanner();
        View content = activity.findViewById(android.R.id.content);

        // With no activity held, the banner cannot be shown.
        Enhance.setForegroundActivity(null);
        assertFalse(banner.showOverlay(Position.TOP));
        Enhance.setForegroundActivity(activity);
        assertTrue(banner.showOverlay(Position.TOP));
        // A second show while a banner is already up returns false.
        assertFalse(banner.showOverlay(Position.BOTTOM));
        idle();
        View shown = (View) find("title").getParent();
        // At TOP the banner's top edge lines up with the content view's top edge.
        assertEquals(top(content), top(shown));

        banner.hideOverlay();
        idle();
        assertNull(find("title"));
        // Two ready logs: one from construction and one from the load started by hideOverlay,
        // which took "second".
        assertEquals(2, logged("Leadbolt", "overlay ad ready"));

        // The placement name is accepted and leaves the edge choice to Position.
        assertTrue(banner.showOverlay(Position.BOTTOM, "level_end"));
        idle();
        assertEquals("second title", text("title"));
        // The earlier view reference is measured again, so the test expects the same banner view
        // to be added back. At BOTTOM its top plus its height equals the content's top plus its
        // height.
        assertEquals(top(content) + content.getHeight(), top(shown) + shown.getHeight());
    }

    @Test
    public void unconfiguredWithoutFlagOrAppKey() throws Exception {
        AppTracker.inventory.add(ad("first"));
        // With the banner flag off, the adapter stays unconfigured and cannot show.
        metaData().putBoolean("fgl.leadbolt.banner.enabled", false);
        assertFalse(loadedBanner().showOverlay(Position.TOP));

        metaData().putBoolean("fgl.leadbolt.banner.enabled", true);
        // The flag is back on but the key is gone, so CommonLeadbolt must be rebuilt to see this.
        // Clearing its instance field makes the next getInstance read the meta-data again.
        metaData().remove("fgl.leadbolt.app_key");
        Field shared = CommonLeadbolt.class.getDeclaredField("instance");
        shared.setAccessible(true);
        shared.set(null, null);
        assertFalse(loadedBanner().showOverlay(Position.TOP));
        // Cleared once more, so later tests start their own session with whatever key they have.
        shared.set(null, null);
        // Neither adapter loaded, so the single ad stocked at the start is still in the inventory.
        assertEquals(1, AppTracker.inventory.size());
    }

    @Test
    public void tapOnShownBannerReportsClick() throws Exception {
        AppTracker.inventory.add(ad("first"));
        OverlayLeadbolt banner = loadedBanner();
        banner.showOverlay(Position.BOTTOM);
        idle();
        View shown = (View) find("title").getParent();

        // performClick runs the listener that ATNativeAd set on the view, and that listener
        // reports to the native listener.
        shown.performClick();
        assertEquals(1, logged("Leadbolt", "overlay ad clicked"));
        banner.hideOverlay();
        idle();
        shown.performClick();
        // The count stays at 1, so after hideOverlay a tap no longer reaches the listener.
        assertEquals(1, logged("Leadbolt", "overlay ad clicked"));
    }

    @Test
    public void noFillReportsUnavailableAndRetriesOnlyAfterIt() throws Exception {
        OverlayLeadbolt banner = new OverlayLeadbolt();
        banner.networkIsConnected();
        idle();
        // Construction and the first networkIsConnected log loading only once, so a call made
        // while a load is pending starts no new load.
        assertEquals(1, logged("Leadbolt", "overlay ad loading"));
        // With the inventory empty, that load fails with "no fill" and is reported once as
        // unavailable.
        assertEquals(1, logged("Leadbolt", "overlay ad unavailable"));
        assertFalse(banner.showOverlay(Position.TOP));

        AppTracker.inventory.add(ad("first"));
        banner.networkIsConnected();
        idle();
        banner.networkIsConnected();
        // The call at 578 loads again, which makes 2 loading logs. The call after it, made with an
        // ad already loaded, starts none.
        assertEquals(2, logged("Leadbolt", "overlay ad loading"));
        assertTrue(banner.showOverlay(Position.TOP));
    }
}
