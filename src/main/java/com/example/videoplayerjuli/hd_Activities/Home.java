/*
 * Home screen that preloads an interstitial and a native ad on creation and offers handlers, in
 * the signature used for layout onClick attributes, to open the video list and to rate or share
 * the app. onCreate loads the interstitial once so it can be reused across clicks; the native ad
 * loader hands ads to NativeAdListener and load events to AdLoadListener. videos uses the static
 * counters in AdCounter so the interstitial is shown at most on every third click. In both
 * branches it requests a new interstitial and opens MainActivity. Back presses go to the inner
 * ExitDialogHelper, whose buttons are handled by ExitCancelListener and ExitOkayListener.
 */
package com.example.videoplayerjuli.hd_Activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import player.core.app.helpers.AdCounter;
import player.core.app.helpers.AdLoadListener;
import player.core.app.helpers.ExitCancelListener;
import player.core.app.helpers.ExitOkayListener;
import player.core.app.helpers.NativeAdListener;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdLoader;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.ads.VideoOptions;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

import video.der.videoplayermax.R;

public class Home extends AppCompatActivity {

    public ExitDialogHelper exitDialogHelper;
    public InterstitialAd interstitialAd;
    public UnifiedNativeAd nativeAd;
    public FrameLayout nativeAdContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        exitDialogHelper = new ExitDialogHelper();
        getSupportActionBar().hide();





        // Loaded up front so the ad may be ready by the first qualifying click in videos.
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getString(R.string.interstitial_ad_unit_id));
        interstitialAd.loadAd(new AdRequest.Builder().build());




        String localNativeads = getResources().getString(R.string.nativeAd);

        // Builder for the native ad loader
        AdLoader.Builder adLoaderBuilder = new AdLoader.Builder(this, localNativeads);



        AdLoader adLoader = null;
        nativeAdContainer = (FrameLayout) findViewById(R.id.native_ad_container);

        NativeAdListener nativeAdListener = new NativeAdListener(this);

        adLoaderBuilder.forUnifiedNativeAd(nativeAdListener);

        NativeAdOptions.Builder builder = new NativeAdOptions.Builder();


        VideoOptions.Builder builder1 = new VideoOptions.Builder();
        // Native video ads start with sound off.
        builder1.setStartMuted(true);
        builder.setVideoOptions(builder1.build());

        NativeAdOptions gg = builder.build();





        adLoaderBuilder.withNativeAdOptions(gg);




        AdLoadListener adLoadListener=new AdLoadListener(this);


        adLoaderBuilder.withAdListener(adLoadListener);

        adLoader = adLoaderBuilder.build();

        // Loading is asynchronous; results arrive through the listeners registered above, not from
        // this call.
        adLoader.loadAd(new AdRequest.Builder().build());
    }




    public void videos(View view) {

        // Show the interstitial on every third click
        AdCounter.clickCount++;
        // clickCount is static, so it counts across every Home instance. Clicks 3, 6 and 9 set
        // showAd. It stays set until the ad branch runs, so if interstitialAd.isLoaded() is false on
        // click 3, the ad can still go on click 4.
        if (AdCounter.clickCount % 3 == 0 ) {
            AdCounter.showAd = true;
        }



        if (interstitialAd.isLoaded() && AdCounter.showAd) {

            interstitialAd.show();
            AdCounter.showAd= false;
            // The listener is attached after show. On close it preloads the next ad and only then
            // opens MainActivity, so navigation waits until the ad is dismissed.
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    interstitialAd.loadAd(new AdRequest.Builder().build());

                    Intent firstActivityIntent = new Intent(Home.this, MainActivity.class);
                    Home.this.startActivity(firstActivityIntent);
                }
            });

        } else {
            // Without an ad, MainActivity opens at once, and a new interstitial load is requested
            // on each such click.
            interstitialAd.loadAd(new AdRequest.Builder().build());

            Intent firstActivityIntent = new Intent(Home.this, MainActivity.class);
            startActivity(firstActivityIntent);


        }
    }

    public void RateUs(View view) {
        // Tries the store app first through the market scheme; if no activity handles it, the
        // catch opens the store web page for the same package id.
        Uri uri = Uri.parse("market://details?id=" + getPackageName());

        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            startActivity(new Intent(Intent.ACTION_VIEW,
                    Uri.parse("https://play.google.com/store/apps/details?id=" + getPackageName())));
        }

    }

    public void ShareUs(View view) {
        // The share text is the store web address for this package id, sent as plain text with
        // ACTION_SEND and no chooser.
        String shareBody="https://play.google.com/store/apps/details?id=" + this.getPackageName();
        String shareSub="Check out the App at: " + shareBody;
        Intent sharingIntent=new Intent();
        sharingIntent.setAction(Intent.ACTION_SEND);
        sharingIntent.putExtra(Intent.EXTRA_TEXT,shareSub);
        sharingIntent.setType("text/plain");
        startActivity(sharingIntent);
    }

    @Override
    public void onBackPressed() {
        // Back never finishes the activity directly; it only opens the exit dialog.
        exitDialogHelper.getExitDialog(Home.this);
    }

    /**
     * An inner class, so each instance holds its Home; getExitDialog builds a new dialog on every
     * call.
     */
    public class ExitDialogHelper {

        public void getExitDialog(Activity context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // Not cancelable, so back presses and taps outside do not dismiss it, leaving the
            // dialog to its two buttons.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_dialogbox_otp);
            // A transparent window background lets the custom layout's own shape show through.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TextView txt_filePath=(TextView)dialog.findViewById(R.id.txt_file_path);
            txt_filePath.setText("Exit App");

            Button dialogBtn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
            // Both listeners receive this helper (not the activity) and the dialog they act on.
            dialogBtn_cancel.setOnClickListener(new ExitCancelListener(this,dialog));

            Button dialogBtn_okay = (Button) dialog.findViewById(R.id.btn_okay);
            dialogBtn_okay.setOnClickListener(new ExitOkayListener(this,dialog));
            dialog.show();

        }

    }



}
