/*
 * Fills a newly inflated native ad layout from a delivered ad and shows it in one
 * FolderVideoAdapter row. The ad loader calls onUnifiedNativeAdLoaded once an ad arrives. The
 * method first registers each asset view with the ad view. It then fills the assets the ad
 * supplies and hides the missing ones, attaches the ad, and finally swaps the contents of the
 * row's container. Each delivery also overwrites the adapter's nativeAdView field.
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
 * The list version's binding, for FolderVideoAdapter rows. It fills a newly inflated native
 * ad layout, places it in the holder's adContainer and replaces the adapter's previous ad view.
 */
public class GridNativeAdBinder implements UnifiedNativeAd.OnUnifiedNativeAdLoadedListener {
    /**
     * The adapter's context inflates the layout, and its nativeAdView field receives the result.
     */
    public final FolderVideoAdapter adapter;
    /**
     * The row captured when the listener was built; its adContainer receives the ad view.
     */
    public final FolderVideoAdapter.VideoViewHolder holder;

    @Override
    public void onUnifiedNativeAdLoaded(UnifiedNativeAd unifiedNativeAd) {
        // With a null parent, the container's layout params apply only once addView runs below.
        // Storing the view on the adapter replaces whatever ad view it held before.
        adapter.nativeAdView = (UnifiedNativeAdView) LayoutInflater.from(adapter.context).inflate(R.layout.native_ad_layout, null);
        UnifiedNativeAdView adView = adapter.nativeAdView;
        // Every asset view is registered here, before setNativeAd at the end, so the ad view knows
        // which child shows which asset.
        adView.setMediaView((MediaView) adView.findViewById(R.id.nativeMedia));
        adView.setHeadlineView(adView.findViewById(R.id.nativeHeadline));
        adView.setAdvertiserView(adView.findViewById(R.id.nativeAdvertiser));
        adView.setIconView(adView.findViewById(R.id.nativeIcon));
        adView.setBodyView(adView.findViewById(R.id.nativeBody));
        adView.setPriceView(adView.findViewById(R.id.nativePrice));
        adView.setStoreView(adView.findViewById(R.id.nativeStore));
        adView.setCallToActionView(adView.findViewById(R.id.nativeAction));

        ((TextView) adView.getHeadlineView()).setText(unifiedNativeAd.getHeadline());

        // Each optional asset that is null has its view set to GONE, so it takes no space. The
        // headline above is set without a null check.
        if (unifiedNativeAd.getAdvertiser() == null)
            adView.getAdvertiserView().setVisibility(View.GONE);
        else
            ((TextView) adView.getAdvertiserView()).setText(unifiedNativeAd.getAdvertiser());

        // Only an alias for the same ad object.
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

        // Runs after every field is filled, tying the view's content to this ad.
        adView.setNativeAd(unifiedNativeAd);

        // Clearing first keeps exactly one ad view in the container when a second ad arrives for
        // the same holder.
        holder.adContainer.removeAllViews();
        holder.adContainer.addView(adapter.nativeAdView);
    }

    /**
     * Only stores references; nothing loads until this listener is handed to an ad loader.
     */
    public GridNativeAdBinder(FolderVideoAdapter videoAdapter, FolderVideoAdapter.VideoViewHolder holder) {
        adapter = videoAdapter;
        this.holder = holder;
    }
}
