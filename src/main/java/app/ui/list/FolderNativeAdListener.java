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
 * Listener for folder native ad group list item.
 */
public class FolderNativeAdListener implements c.e.b.a.a.r.j.a_2 {

    public final FolderListAdapter adapter;
    public final FolderListAdapter.FolderViewHolder holder;

    public FolderNativeAdListener(FolderListAdapter adapter, FolderListAdapter.FolderViewHolder holder) {
        this.adapter = adapter;
        this.holder = holder;
    }

    /**
     * Shows the delivered object in the holder's container, inflating a new ad view each time and
     * storing it in adapter.nativeAdView. The null parent means the layout root's layout_
     * attributes are ignored.
     */
    @Override
    public void a(c.e.b.a.a.r.j nativeAd) {

        // Set up Native Ad View
        adapter.nativeAdView = (UnifiedNativeAdView) LayoutInflater.from(adapter.context).inflate(R.layout.native_ad_layout, null);
        // All asset views are assigned here, before setNativeAd below attaches the ad.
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
        // A null value hides its slot. Since the view is new for each ad, no slot has to be shown
        // again.
        if (nativeAd.a() == null) {
            adapter.nativeAdView.getAdvertiserView().setVisibility(View.GONE);
        } else {
            ((TextView) adapter.nativeAdView.getAdvertiserView()).setText(nativeAd.a());
        }

        // The cast fails with ClassCastException for any object that is not a p3.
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

        // This comes after every slot has been assigned and filled.
        adapter.nativeAdView.setNativeAd(nativeAd);

        // A view has only one parent. Clearing first leaves exactly one ad view in the container
        // after a rebind.
        holder.nativeAdContainer.removeAllViews();
        holder.nativeAdContainer.addView(adapter.nativeAdView);
    }
}
