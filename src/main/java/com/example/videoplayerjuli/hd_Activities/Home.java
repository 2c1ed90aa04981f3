package com.example.videoplayerjuli.hd_Activities;

import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.RemoteException;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import b.a.k.h;
import b.r.u;

import player.core.app.helpers.AdCounter;
import player.core.app.helpers.AdLoadListener;
import player.core.app.helpers.ExitCancelListener;
import player.core.app.helpers.ExitOkayListener;
import player.core.app.helpers.NativeAdListener;

import c.e.b.a.a.d_2;
import c.e.b.a.a.i;
import c.e.b.a.a.p;
import c.e.b.a.a.r.j;
import c.e.b.a.e.a.ac2;
import c.e.b.a.e.a.d1;
import c.e.b.a.e.a.ic2;
import c.e.b.a.e.a.mb2;
import c.e.b.a.e.a.mc2;
import c.e.b.a.e.a.t9;
import c.e.b.a.e.a.tc2;
import c.e.b.a.e.a.w3;

import video.der.videoplayermax.R;

/**
 * This is the start screen. It loads an interstitial and a native ad, routes to the video list,
 * rates or shares the app, and asks before exit.
 */
public class Home extends h {

    public ExitDialogHelper exitDialogHelper;
    public i interstitialAd;
    public j adOptions;
    public FrameLayout nativeAdContainer;

    @Override
    public void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        exitDialogHelper = new ExitDialogHelper();
        k().d();





        interstitialAd = new i(this);
        interstitialAd.a(getString(R.string.interstitial_ad_unit_id));
        interstitialAd.a(new d_2.a_2().a());




        String localNativeads = getResources().getString(R.string.nativeAd);

        u.a((Object) this, (Object) "context cannot be null");
        ac2 adClient = mc2.j.b;
        // Builder for the native ad loader
        tc2 adLoaderBuilder = (tc2) new ic2(adClient, this, localNativeads, new t9()).a(this, false);



        c.e.b.a.a.c_2 adLoader = null;
        nativeAdContainer = (FrameLayout) findViewById(R.id.native_ad_container);

        NativeAdListener nativeAdListener = new NativeAdListener(this);

        // Each builder step catches RemoteException and only logs it, so one failed step does not
        // stop the rest of onCreate.
        try {
            adLoaderBuilder.a(new w3(nativeAdListener));
        } catch (RemoteException e) {
            u.d("Failed to add google native ad listener", e);
        }

        c.e.b.a.a.r.c_2.a_2 builder = new c.e.b.a.a.r.c_2.a_2();


        p.a_2 builder1 = new p.a_2();
        builder1.a = true;
        builder.e = new p(builder1, null);

        c.e.b.a.a.r.c_2 gg = builder.a();





        try {
            adLoaderBuilder.a(new d1(gg));
        } catch (RemoteException e2) {
            u.d("Failed to specify native ad options", e2);
        }




        AdLoadListener adLoadListener=new AdLoadListener(this);


        try {
            adLoaderBuilder.b(new mb2(adLoadListener));
        } catch (RemoteException e) {
            u.d("Failed to set AdListener.", e);
        }

        try {
            adLoader = new c.e.b.a.a.c_2(this, adLoaderBuilder.z1());
        } catch (RemoteException e) {
            u.c("Failed to build AdLoader.", e);
        }

        adLoader.a(new d_2.a_2().a());
    }




    public void videos(View view) {

        // Show the interstitial on every third click
        AdCounter.clickCount++;
        // clickCount is static, so it counts across every Home instance. Clicks 3, 6 and 9 set
        // showAd. It stays set until the ad branch runs, so if interstitialAd.a() is false on
        // click 3, the ad can still go on click 4.
        if (AdCounter.clickCount % 3 == 0 ) {
            AdCounter.showAd = true;
        }



        // In this branch MainActivity is started from the listener callback, not here. The same
        // callback makes the next ad request.
        if (interstitialAd.a() && AdCounter.showAd) {

            interstitialAd.b();
            AdCounter.showAd= false;
            interstitialAd.a(new c.e.b.a.a.b_2() {
                @Override
                public void a() {
                    interstitialAd.a(new d_2.a_2().a());

                    Intent firstActivityIntent = new Intent(Home.this, MainActivity.class);
                    Home.this.startActivity(firstActivityIntent);
                }
            });

        } else {
            // Without the ad branch, a new request is made and navigation happens at once.
            interstitialAd.a(new d_2.a_2().a());

            Intent firstActivityIntent = new Intent(Home.this, MainActivity.class);
            startActivity(firstActivityIntent);


        }
    }

    public void RateUs(View view) {
        // This tries the market: URI first. If no activity handles it, it opens the store web page
        // for the same package.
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
        // Back never closes the screen directly; it always opens the confirm dialog.
        exitDialogHelper.getExitDialog(Home.this);
    }

    public class ExitDialogHelper {

        public void getExitDialog(Activity context) {
            final Dialog dialog = new Dialog(context);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            // The dialog is not cancelable, so back or an outside tap cannot dismiss it; only the
            // two buttons close it.
            dialog.setCancelable(false);
            dialog.setContentView(R.layout.custom_dialogbox_otp);
            // A transparent window background leaves only the custom layout's own drawing visible.
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            TextView txt_filePath=(TextView)dialog.findViewById(R.id.txt_file_path);
            txt_filePath.setText("Exit App");

            Button dialogBtn_cancel = (Button) dialog.findViewById(R.id.btn_cancel);
            // The listeners receive this helper and the dialog, not the activity.
            dialogBtn_cancel.setOnClickListener(new ExitCancelListener(this,dialog));

            Button dialogBtn_okay = (Button) dialog.findViewById(R.id.btn_okay);
            dialogBtn_okay.setOnClickListener(new ExitOkayListener(this,dialog));
            dialog.show();

        }

    }



}
