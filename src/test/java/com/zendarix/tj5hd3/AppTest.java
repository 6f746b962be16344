/*
 * Robolectric tests that drive MainActivity and act_full through their buttons and check which
 * clip plays, how the interstitial ad is loaded and spent, and which intents are started. The
 * InterstitialAd on the test classpath finishes a load only when the main looper runs, and show()
 * spends it, so each idle() marks where a pending load completes.
 */
package com.zendarix.tj5hd3;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Point;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;
import android.widget.VideoView;

import com.google.android.gms.ads.InterstitialAd;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

/** The jobs of the player screens, each run from the manifest's launcher activity. */
@RunWith(RobolectricTestRunner.class)
public class AppTest {

    /**
     * Resolves the launcher from the package manager, so the cast fails if the manifest launches
     * anything but MainActivity.
     */
    static MainActivity start() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Class<? extends Activity> launcher = Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        return (MainActivity) Robolectric.buildActivity(launcher, launch).setup().get();
    }

    /**
     * Builds the android.resource URI that the VideoView shadow reports, so clips are compared by
     * raw resource id.
     */
    private static String uri(int clip) {
        return "android.resource://com.zendarix.tj5hd3/" + clip;
    }

    /**
     * Fails unless the player is playing, so each comparison against its result also proves that
     * playback started.
     */
    private static String playing(Activity activity) {
        VideoView player = activity.findViewById(R.id.vplayer);
        assertTrue(player.isPlaying());
        return shadowOf(player).getVideoURIString();
    }

    /**
     * Reads the field by name, so renaming it breaks these tests; the object changes whenever an
     * activity builds a new ad, which assertSame and assertNotSame rely on.
     */
    private static InterstitialAd interstitial(Activity activity) {
        return ReflectionHelpers.getField(activity, "interstitial");
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
    }

    @Test
    public void startPlaysARandomClipAndRequestsAds() throws Exception {
        MainActivity activity = start();
        assertTrue(activity.getApplication() instanceof Global);
        List<String> uris = new ArrayList<>();
        // Collects h1 to h11 only, so a random start clip of h12 would fail the test even though
        // p12 plays that clip.
        for (int n = 1; n <= 11; n++) {
            uris.add(uri(R.raw.class.getField("h" + n).getInt(null)));
        }
        assertTrue(uris.contains(playing(activity)));
        assertEquals("Ad", ((TextView) activity.findViewById(R.id.adView)).getText().toString());
        idle();
        assertTrue(interstitial(activity).isLoaded());
    }

    @Test
    public void pickingClipsPlaysThemAndShowsAds() throws Exception {
        MainActivity activity = start();
        // Idling first loads the start ad, so the p7 click must show it and spend it.
        idle();
        InterstitialAd startAd = interstitial(activity);
        click(activity, R.id.p7);
        assertEquals(uri(R.raw.h7), playing(activity));
        assertFalse(startAd.isLoaded());

        click(activity, R.id.p12);
        assertEquals(uri(R.raw.h12), playing(activity));
        click(activity, R.id.p2);
        VideoView player = activity.findViewById(R.id.vplayer);
        // Pausing h2 first means the not-playing check after p3 shows that p3 has not started h3
        // yet, rather than h2 still running.
        player.pause();
        click(activity, R.id.p3);
        // p3 replaces the ad and shows a toast; h3 plays only after the looper runs, by which time
        // the new ad has loaded and been shown.
        assertNotSame(startAd, interstitial(activity));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("الدعايات لا تمثلنا"));
        assertFalse(player.isPlaying());
        idle();
        assertFalse(interstitial(activity).isLoaded());
        assertEquals(uri(R.raw.h3), playing(activity));
    }

    @Test
    public void fullScreenPlaysTheLoadedClip() throws Exception {
        MainActivity activity = start();
        click(activity, R.id.p5);
        click(activity, R.id.full);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(act_full.class.getName(), intent.getComponent().getClassName());
        assertEquals("h5", intent.getStringExtra("vname"));

        act_full full = Robolectric.buildActivity(act_full.class, intent).setup().get();
        assertEquals(uri(R.raw.h5), playing(full));
        Point size = new Point();
        full.getWindowManager().getDefaultDisplay().getSize(size);
        for (int arrow : new int[] {R.id.imageView, R.id.imageView2}) {
            View view = full.findViewById(arrow);
            // The sizes use integer division: a 1080 by 1920 display gives arrows 120 wide and 384
            // high.
            assertEquals(size.x / 9, view.getLayoutParams().width);
            assertEquals(size.y / 5, view.getLayoutParams().height);
        }
    }

    @Test
    public void previousAndNextWrapAroundAndShowAds() {
        // Starts on h12, the last clip, so the test crosses the wrap in both directions.
        act_full full = Robolectric.buildActivity(act_full.class, new Intent().putExtra("vname", "h12")).setup().get();
        idle();
        InterstitialAd ad = interstitial(full);
        // Next from h12 wraps to h1 and shows the loaded ad, spending it but keeping the same
        // object.
        click(full, R.id.imageView2);
        assertEquals(uri(R.raw.h1), playing(full));
        assertSame(ad, interstitial(full));
        assertFalse(ad.isLoaded());

        // Previous from h1 wraps back to h12 and builds a new ad, which after idling has already
        // loaded and been shown.
        click(full, R.id.imageView);
        assertEquals(uri(R.raw.h12), playing(full));
        assertNotSame(ad, interstitial(full));
        idle();
        assertFalse(interstitial(full).isLoaded());
    }

    @Test
    public void moreAppsOpensTheDeveloperPage() throws Exception {
        MainActivity activity = start();
        click(activity, R.id.more);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://play.google.com/store/apps/developer?id=sample-developer", intent.getDataString());
    }

    @Test
    public void shareSendsTheStoreLink() throws Exception {
        MainActivity activity = start();
        click(activity, R.id.share);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertEquals("text/plain", intent.getType());
        assertEquals("http://play.google.com/store/apps/details?id=com.zendarix.tj5hd3", intent.getStringExtra(Intent.EXTRA_TEXT));
    }
}
