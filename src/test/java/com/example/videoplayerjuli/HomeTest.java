/*
 * Robolectric tests for the Home start screen. Each test gets a freshly built Home, calls its
 * click handlers and back key directly, and checks the intents it starts, the state of its two ads
 * and the exit dialog. Handlers are passed null views, so they must not read the clicked view.
 * Started intents are taken from the shadow activity's queue in the order they were started.
 */
package com.example.videoplayerjuli;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.example.videoplayerjuli.hd_Activities.Home;
import com.example.videoplayerjuli.hd_Activities.MainActivity;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import video.der.videoplayermax.R;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {

    /**
     * Rebuilt before every test, so state held by the Home instance does not carry over from one
     * test to the next.
     */
    Home home;

    @Before
    public void setUp() throws Exception {
        FakeMediaStore.reset();
        // setup() takes the activity through create, start and resume. FakeMediaStore.reset() runs
        // first, so the store the activity sees at start is the reset one.
        home = Robolectric.buildActivity(Home.class, new Intent(Intent.ACTION_MAIN)).setup().get();
    }

    @Test
    public void startsFromManifestWithNativeAdAndInterstitial() {
        // Resolving the package's launch intent checks that the manifest makes Home the launcher
        // entry.
        Intent launch = home.getPackageManager().getLaunchIntentForPackage(home.getPackageName());
        assertEquals(Home.class.getName(), launch.getComponent().getClassName());
        // Both ads are expected to be ready right after setup, without idling the main looper.
        assertEquals(View.VISIBLE, home.nativeAdContainer.getVisibility());
        assertTrue(home.nativeAdContainer.getChildAt(0) instanceof UnifiedNativeAdView);
        assertTrue(home.interstitialAd.isLoaded());
    }

    @Test
    public void everyThirdVideosClickShowsInterstitialThenOpensFolders() {
        // Clicks one and two start MainActivity at once, queuing two intents that are read in
        // order below. Click three shows the loaded interstitial, which clears isLoaded and starts
        // nothing until the main looper runs.
        home.videos(null);
        home.videos(null);
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        home.videos(null);
        assertFalse(home.interstitialAd.isLoaded());
        assertNull(shadowOf(home).getNextStartedActivity());
        // Running the posted main-looper tasks is what lets the third click go on to MainActivity
        // and load a fresh interstitial.
        ShadowLooper.idleMainLooper();
        assertEquals(MainActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        assertTrue(home.interstitialAd.isLoaded());
    }

    @Test
    public void rateUsFallsBackToStorePageWhenNoMarketApp() {
        home.RateUs(null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Uri.parse("market://details?id=video.der.videoplayermax"), intent.getData());
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=video.der.videoplayermax"));
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        // Now only the web store URL resolves, and checkActivities(true) makes starting an
        // unresolved intent fail. The second RateUs must therefore fall back to the web page.
        shadowOf(home.getPackageManager()).addResolveInfoForIntent(web, browser);
        shadowOf(home.getApplication()).checkActivities(true);
        home.RateUs(null);
        assertEquals(web.getData(), shadowOf(home).getNextStartedActivity().getData());
    }

    @Test
    public void shareUsSendsShareText() {
        home.ShareUs(null);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(Intent.ACTION_SEND, intent.getAction());
        assertTrue(intent.getStringExtra(Intent.EXTRA_TEXT).startsWith("Check out the App at: "));
    }

    @Test
    public void backAsksBeforeExit() {
        // The exit dialog shows "Exit App" in its txt_file_path view. Cancel only dismisses it,
        // while okay dismisses it and finishes Home.
        home.onBackPressed();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals("Exit App", ((TextView) dialog.findViewById(R.id.txt_file_path)).getText().toString());
        ((Button) dialog.findViewById(R.id.btn_cancel)).performClick();
        assertFalse(dialog.isShowing());
        assertFalse(home.isFinishing());

        home.onBackPressed();
        // getLatestDialog returns the newly shown dialog, not the one dismissed above.
        dialog = ShadowDialog.getLatestDialog();
        ((Button) dialog.findViewById(R.id.btn_okay)).performClick();
        assertFalse(dialog.isShowing());
        assertTrue(home.isFinishing());
    }
}
