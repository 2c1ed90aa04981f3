/*
 * When the ad SDK delivers a native ad, the listener stores it on Home, inflates native_ad_layout
 * and registers each asset view with the UnifiedNativeAdView. It then fills those views from the
 * ad and swaps the result into Home's nativeAdContainer. Text assets go through showText, which
 * hides any view whose asset is null. The icon is handled on its own because it is an image.
 * setNativeAd is called only after every asset view is registered and filled.
 */
package player.core.app.helpers;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.example.videoplayerjuli.hd_Activities.Home;
import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import video.der.videoplayermax.R;

/**
 * Shows Home's loaded native ad in native_ad_layout inside the nativeAdContainer, filling the
 * asset views the way the list rows do and hiding the assets the ad lacks.
 */
public class NativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    /**
     * Activity whose nativeAd field and nativeAdContainer this listener writes to on each load.
     */
    public final Home home;

    public NativeAdListener(Home home) {
        this.home = home;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd ad) {
        home.nativeAd = ad;
        // Inflated with no parent, so the layout gets its container's layout params only when it
        // is added to the container below.
        UnifiedNativeAdView adView = (UnifiedNativeAdView) LayoutInflater.from(home).inflate(R.layout.native_ad_layout, null);
        // Each setter tells the ad view which child shows which asset; these must be set before
        // setNativeAd binds the ad.
        adView.setMediaView((MediaView) adView.findViewById(R.id.nativeMedia));
        adView.setHeadlineView(adView.findViewById(R.id.nativeHeadline));
        adView.setAdvertiserView(adView.findViewById(R.id.nativeAdvertiser));
        adView.setIconView(adView.findViewById(R.id.nativeIcon));
        adView.setBodyView(adView.findViewById(R.id.nativeBody));
        adView.setPriceView(adView.findViewById(R.id.nativePrice));
        adView.setStoreView(adView.findViewById(R.id.nativeStore));
        adView.setCallToActionView(adView.findViewById(R.id.nativeAction));

        ((TextView) adView.getHeadlineView()).setText(ad.getHeadline());
        // Unlike the headline, which is set directly and never hidden, these optional assets
        // collapse with GONE when the ad omits them.
        showText(adView.getAdvertiserView(), ad.getAdvertiser());
        showText(adView.getBodyView(), ad.getBody());
        showText(adView.getPriceView(), ad.getPrice());
        showText(adView.getStoreView(), ad.getStore());
        showText(adView.getCallToActionView(), ad.getCallToAction());
        // A missing icon is hidden rather than left showing the layout's own drawable.
        if (ad.getIcon() == null) {
            adView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adView.getIconView()).setImageDrawable(ad.getIcon().getDrawable());
        }
        adView.setNativeAd(ad);

        // Clearing first means a second loaded ad replaces the earlier one instead of stacking
        // under it.
        home.nativeAdContainer.removeAllViews();
        home.nativeAdContainer.addView(adView);
        home.nativeAdContainer.setVisibility(View.VISIBLE);
    }

    /** Sets the text of an asset view (a TextView or Button), or hides it when the ad has none. */
    public static void showText(View view, String text) {
        // Only null hides the view; an empty string is still shown as empty text. The cast needs a
        // TextView or a subclass such as Button.
        if (text == null) {
            view.setVisibility(View.GONE);
        } else {
            ((TextView) view).setText(text);
        }
    }
}
