/*
 * Runs a game's steps against the two adapters. It stocks two Leadbolt native ads and one AppNext
 * rewarded ad, builds a banner and a rewarded adapter, and shows and hides the banner. It then
 * plays the rewarded ad, shows the banner again and prints the text of the banner's views. Loads
 * and plays answer on the main looper, so each step is followed by idle() before its result is
 * read.
 */
package com.sysafen.thirdparty;

import static com.sysafen.thirdparty.AdapterTestBase.idle;

import android.app.Activity;
import android.widget.TextView;

import com.apptracker.android.nativead.ATNativeAd;
import com.apptracker.android.track.AppTracker;
import com.appnext.ads.fullscreen.RewardedVideo;
import com.sysafen.enhance.Enhance;
import com.sysafen.enhance.sdks.implementation.overlay.Position;
import com.sysafen.enhance.sdks.implementation.rewarded.Placement;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardCallback;
import com.sysafen.enhance.sdks.implementation.rewarded.RewardType;
import com.sysafen.thirdparty.overlay.OverlayLeadbolt;
import com.sysafen.thirdparty.rewarded.RewardedAppNext;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The game's part, run by Robolectric: mvn -q test -Dtest=Example (see README). */
@RunWith(RobolectricTestRunner.class)
public class Example {

    @Test
    public void run() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Enhance.setForegroundActivity(activity);
        AppTracker.inventory.add(new ATNativeAd("Star Miners", "Dig through the asteroid belt", "Play now", IconServer.url()));
        AppTracker.inventory.add(new ATNativeAd("Word Garden", "A new puzzle every day", "Install", IconServer.url()));
        // This ad is watched to the end and not clicked, the case the rewarded tests expect to end
        // in a grant.
        RewardedVideo.inventory.add(new RewardedVideo.Ad("example-placement", true, false));

        OverlayLeadbolt banner = new OverlayLeadbolt();
        RewardedAppNext rewarded = new RewardedAppNext();
        // Runs the loads that both constructors posted: the banner takes "Star Miners" and the
        // rewarded adapter takes the example-placement ad.
        idle();
        System.out.println("banner shown at BOTTOM: " + banner.showOverlay(Position.BOTTOM));
        idle();
        printBanner(activity);
        // The tests expect hiding the banner to start the next load, which the following idle
        // fills with "Word Garden".
        banner.hideOverlay();
        idle();

        rewarded.showRewardedAd(new RewardCallback() {
            public void onRewardGranted(int rewardValue, RewardType rewardType) {
                System.out.println("reward granted: " + rewardValue + " " + rewardType);
            }

            public void onRewardDeclined() {
                System.out.println("reward declined");
            }

            public void onRewardUnavailable() {
                System.out.println("no rewarded ad to show");
            }
        }, Placement.ANY);
        idle();

        // Shows the second native ad, which was loaded after hideOverlay.
        System.out.println("banner shown again after the reload: " + banner.showOverlay(Position.BOTTOM));
        idle();
        printBanner(activity);
    }

    private static void printBanner(Activity activity) {
        for (String name : new String[] {"title", "description", "button"}) {
            // getIdentifier gives 0 for an unknown name, findViewById then returns null, and
            // getText below would throw.
            TextView view = activity.findViewById(activity.getResources().getIdentifier(name, "id", activity.getPackageName()));
            System.out.println("  " + name + ": " + view.getText());
        }
    }
}
