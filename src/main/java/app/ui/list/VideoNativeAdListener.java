package app.ui.list;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import c.e.b.a.e.a.p3;

import com.google.android.gms.ads.formats.MediaView;
import com.google.android.gms.ads.formats.UnifiedNativeAdView;

import video.der.videoplayermax.R;

/**
 * Listener for video native ad group list item.
 */
public class VideoNativeAdListener implements c.e.b.a.a.r.j.a_2 {

    public final VideoListAdapter adapter;
    public final VideoListAdapter.VideoViewHolder holder;

    public VideoNativeAdListener(VideoListAdapter adapter, VideoListAdapter.VideoViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    /**
     * Called with the loaded object. A new ad view is inflated each time and stored in
     * adapter.nativeAdView, so each later callback replaces the adapter's reference. Inflating
     * with a null parent drops the layout root's layout_ attributes, and the container's defaults
     * apply instead.
     */
    @Override
    public void a(c.e.b.a.a.r.j nativeAd) {

        // Set up Native Ad View
        adapter.nativeAdView = (UnifiedNativeAdView) LayoutInflater.from(adapter.context).inflate(R.layout.native_ad_layout, null);
        // Every asset view is assigned before setNativeAd below, so the ad view knows all of its
        // slots when the ad is attached.
        adapter.nativeAdView.setMediaView((MediaView) adapter.nativeAdView.findViewById(R.id.nativeMedia));
        adapter.nativeAdView.setHeadlineView(adapter.nativeAdView.findViewById(R.id.nativeHeadline));
        adapter.nativeAdView.setAdvertiserView(adapter.nativeAdView.findViewById(R.id.nativeAdvertiser));
        adapter.nativeAdView.setIconView(adapter.nativeAdView.findViewById(R.id.nativeIcon));
        adapter.nativeAdView.setBodyView(adapter.nativeAdView.findViewById(R.id.nativeBody));
        adapter.nativeAdView.setPriceView(adapter.nativeAdView.findViewById(R.id.nativePrice));
        adapter.nativeAdView.setStoreView(adapter.nativeAdView.findViewById(R.id.nativeStore));
        adapter.nativeAdView.setCallToActionView(adapter.nativeAdView.findViewById(R.id.nativeAction));

        // Populate Native Ad View
        ((TextView) adapter.nativeAdView.getHeadlineView()).setText(nativeAd.d());
        // A null optional value hides its slot. The view is freshly inflated for each ad, so no
        // slot ever needs to be made visible again.
        if (nativeAd.a() == null) {
            adapter.nativeAdView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adapter.nativeAdView.getAdvertiserView()).setText(nativeAd.a());
        }

        // This cast throws ClassCastException unless the delivered object is a p3.
        p3 v = (p3) nativeAd;

        if (v.c_4 == null) {
            adapter.nativeAdView.getIconView().setVisibility(View.GONE);
        } else {
            ((ImageView) adapter.nativeAdView.getIconView()).setImageDrawable(v.c_4.b_4);
        }
        if (nativeAd.b() == null) {
            adapter.nativeAdView.getBodyView().setVisibility(View.GONE);
        } else {
            ((TextView) adapter.nativeAdView.getBodyView()).setText(nativeAd.b());
        }
        if (nativeAd.e() == null) {
            adapter.nativeAdView.getPriceView().setVisibility(View.GONE);
        } else {
            ((TextView) adapter.nativeAdView.getPriceView()).setText(nativeAd.e());
        }
        if (nativeAd.g() == null) {
            adapter.nativeAdView.getStoreView().setVisibility(View.GONE);
        } else {
            ((TextView) adapter.nativeAdView.getStoreView()).setText(nativeAd.g());
        }
        if (nativeAd.c() == null) {
            adapter.nativeAdView.getCallToActionView().setVisibility(View.GONE);
        } else {
            ((Button) adapter.nativeAdView.getCallToActionView()).setText(nativeAd.c());
        }

        // Runs only after every slot is assigned and filled.
        adapter.nativeAdView.setNativeAd(nativeAd);

        // A view can have only one parent. Clearing first keeps a single ad view in the container
        // when the row is bound again.
        holder.nativeAdContainer.removeAllViews();
        holder.nativeAdContainer.addView(adapter.nativeAdView);
    }
}
