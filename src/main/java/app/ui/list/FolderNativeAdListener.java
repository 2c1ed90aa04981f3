/*
 * Builds a native ad view once an ad load started by FolderListAdapter completes, and puts that
 * view into the row's ad container. For each ad it inflates a fresh native_ad_layout, registers
 * the asset views, fills in the text and icon while hiding optional assets the ad lacks, then
 * binds the ad and adds the view to the holder. The new view is also stored in the adapter's
 * nativeAdView field.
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
 * Listener for folder native ad group list item.
 */
public class FolderNativeAdListener implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {

    public final FolderListAdapter adapter;
    /**
     * This holder's nativeAdContainer receives the finished ad view.
     */
    public final FolderListAdapter.FolderViewHolder holder;

    public FolderNativeAdListener(FolderListAdapter adapter, FolderListAdapter.FolderViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd nativeAd) {

        // Set up Native Ad View
        adapter.nativeAdView = (UnifiedNativeAdView) LayoutInflater.from(adapter.context).inflate(R.layout.native_ad_layout, null);
        // These lookups and casts expect native_ad_layout to define each id with a matching view
        // type; a missing id or a different type fails here or in the fills below.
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
        // The headline is set in every case, while advertiser, icon, body, price, store and call
        // to action are each hidden with GONE when null. Because the view is new for each ad,
        // nothing hidden for an earlier ad carries over.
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

        // The ad is bound only after every asset view is filled, so it is attached to a complete
        // view.
        adapter.nativeAdView.setNativeAd(nativeAd);

        // Clearing first keeps a single ad view in the container when the same holder receives
        // another ad.
        holder.nativeAdContainer.removeAllViews();
        holder.nativeAdContainer.addView(adapter.nativeAdView);
    }
}
