/*
 * Fills a native ad layout for one VideoAdapter row once a loaded ad is delivered. VideoAdapter
 * builds one of these for the row at position 5 when the span count is 1, and passes it to an
 * AdLoader. On delivery it inflates native_ad_layout, registers each asset view and fills the
 * present assets. Absent assets are hidden, then the ad is bound and the view is placed in the
 * holder's nativeAdContainer.
 */
package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAd;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import video.der.videoplayermax.R;

public class NativeAdBinder implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    /**
     * Supplies the context for inflation and keeps the latest ad view in nativeAdView, which each
     * delivery overwrites.
     */
    public final VideoAdapter adapter;
    /**
     * The holder bound at position 5 when the load started; its nativeAdContainer shows the
     * result.
     */
    public final VideoAdapter.VideoHolder holder;

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // Inflated without a parent, so it gets layout params only when added to the container
        // below.
        adapter.nativeAdView = (UnifiedNativeAdView) LayoutInflater.from(adapter.context).inflate(R.layout.native_ad_layout, null);
        UnifiedNativeAdView adView = adapter.nativeAdView;
        // Registration of the asset views comes before setNativeAd, at the end of the method.
        adView.setMediaView((MediaView) adView.findViewById(R.id.nativeMedia));
        adView.setHeadlineView(adView.findViewById(R.id.nativeHeadline));
        adView.setAdvertiserView(adView.findViewById(R.id.nativeAdvertiser));
        adView.setIconView(adView.findViewById(R.id.nativeIcon));
        adView.setBodyView(adView.findViewById(R.id.nativeBody));
        adView.setPriceView(adView.findViewById(R.id.nativePrice));
        adView.setStoreView(adView.findViewById(R.id.nativeStore));
        adView.setCallToActionView(adView.findViewById(R.id.nativeAction));

        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());

        // A null optional asset hides its view with GONE instead of leaving an empty slot; the
        // headline is the one field set unconditionally.
        if (unifiedNativeAd.getAdvertiser() == null)
            adView.getAdvertiserView().setVisibility(View.GONE);
        else
            ((TextView) adView.getAdvertiserView()).setText(unifiedNativeAd.getAdvertiser());

        UnifiedNativeAd nativeAd = unifiedNativeAd;
        if (nativeAd.getIcon() == null)
            adView.getIconView().setVisibility(View.GONE);
        else
            ((ImageView) adView.getIconView()).setImageDrawable(nativeAd.getIcon().getDrawable());

        if (unifiedNativeAd.getBody() == null)
            adView.getBodyView().setVisibility(View.GONE);
        else
            ((TextView) adView.getBodyView()).setText(unifiedNativeAd.getBody());

        if (unifiedNativeAd.getPrice() == null)
            adView.getPriceView().setVisibility(View.GONE);
        else
            ((TextView) adView.getPriceView()).setText(unifiedNativeAd.getPrice());

        if (unifiedNativeAd.getStore() == null)
            adView.getStoreView().setVisibility(View.GONE);
        else
            ((TextView) adView.getStoreView()).setText(unifiedNativeAd.getStore());

        if (unifiedNativeAd.getCallToAction() == null)
            adView.getCallToActionView().setVisibility(View.GONE);
        else
            ((Button) adView.getCallToActionView()).setText(unifiedNativeAd.getCallToAction());

        // Binds the ad only after every asset view holds its content.
        adView.setNativeAd(unifiedNativeAd);

        // Emptying the container first means a repeated delivery replaces the old ad rather than
        // stacking a second one.
        holder.nativeAdContainer.removeAllViews();
        holder.nativeAdContainer.addView(adapter.nativeAdView);
    }

    /**
     * Stores references only; the ad request itself is made in VideoAdapter.onBindViewHolder.
     */
    public NativeAdBinder(VideoAdapter videoAdapter, VideoAdapter.VideoHolder holder) {
        adapter = videoAdapter;
        this.holder = holder;
    }
}
