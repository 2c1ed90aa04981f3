/*
 * Fills a native ad view for the video list once a load started by VideoListAdapter at position 5
 * succeeds. It inflates native_ad_layout anew, registers each asset view, sets the text and icon,
 * hides each optional asset the ad lacks, binds the ad, and swaps the view into the holder's
 * container. The view is kept in the adapter's nativeAdView, replacing any earlier one.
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

/**
 * Listener for video native ad group list item.
 */
public class VideoNativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final VideoListAdapter adapter;
    /**
     * This holder was captured when the load was requested, and its nativeAdContainer receives the
     * ad.
     */
    public final VideoListAdapter.VideoViewHolder holder;

    public VideoNativeAdListener(VideoListAdapter adapter, VideoListAdapter.VideoViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {

        // Set up Native Ad View
        adapter.nativeAdView = (UnifiedNativeAdView) LayoutInflater.from(adapter.context).inflate(R.layout.native_ad_layout, null);
        // The casts here and below expect native_ad_layout to provide these ids as a MediaView,
        // TextViews, an ImageView and a Button; any other type throws ClassCastException when it
        // is filled.
        adapter.nativeAdView.setMediaView((MediaView) adapter.nativeAdView.findViewById(R.id.nativeMedia));
        adapter.nativeAdView.setHeadlineView(adapter.nativeAdView.findViewById(R.id.nativeHeadline));
        adapter.nativeAdView.setAdvertiserView(adapter.nativeAdView.findViewById(R.id.nativeAdvertiser));
        adapter.nativeAdView.setIconView(adapter.nativeAdView.findViewById(R.id.nativeIcon));
        adapter.nativeAdView.setBodyView(adapter.nativeAdView.findViewById(R.id.nativeBody));
        adapter.nativeAdView.setPriceView(adapter.nativeAdView.findViewById(R.id.nativePrice));
        adapter.nativeAdView.setStoreView(adapter.nativeAdView.findViewById(R.id.nativeStore));
        adapter.nativeAdView.setCallToActionView(adapter.nativeAdView.findViewById(R.id.nativeAction));

        // Populate Native Ad View
        ((TextView) adapter.nativeAdView.getHeadlineView()).setText(nativeAd.getHeadline());
        // Only the headline is set in every case; each other asset is set when present and made
        // GONE when null. Since the view is new for each ad, GONE set for an earlier ad never
        // carries over.
        if (nativeAd.getAdvertiser() == null) {
            adapter.nativeAdView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adapter.nativeAdView.getAdvertiserView()).setText(nativeAd.getAdvertiser());
        }

        UnifiedNativeAd v = nativeAd;

        if (v.getIcon() == null) {
            adapter.nativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adapter.nativeAdView.getIconView()).setImageDrawable(v.getIcon().getDrawable());
        }
        if (nativeAd.getBody() == null) {
            adapter.nativeAdView.getBodyView().setVisibility(View.GONE);
        } else {
            ((TextView) adapter.nativeAdView.getBodyView()).setText(nativeAd.getBody());
        }
        if (nativeAd.getPrice() == null) {
            adapter.nativeAdView.getPriceView().setVisibility(View.GONE);
        } else {
            ((TextView) adapter.nativeAdView.getPriceView()).setText(nativeAd.getPrice());
        }
        if (nativeAd.getStore() == null) {
            adapter.nativeAdView.getStoreView().setVisibility(View.GONE);
        } else {
            ((TextView) adapter.nativeAdView.getStoreView()).setText(nativeAd.getStore());
        }
        if (nativeAd.getCallToAction() == null) {
            adapter.nativeAdView.getCallToActionView().setVisibility(View.GONE);
        } else {
            ((Button) adapter.nativeAdView.getCallToActionView()).setText(nativeAd.getCallToAction());
        }

        // The ad is bound only after every asset view has been filled.
        adapter.nativeAdView.setNativeAd(nativeAd);

        // Old children are removed first, so the container holds one ad view.
        holder.nativeAdContainer.removeAllViews();
        holder.nativeAdContainer.addView(adapter.nativeAdView);
    }
}
