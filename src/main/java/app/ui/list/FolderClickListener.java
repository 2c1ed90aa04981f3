package app.ui.list;

import android.content.Intent;
import android.view.View;

import player.core.app.helpers.AdCounter;

import com.example.videoplayerjuli.hd_Activities.VideosActivity;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;

/**
 * OnClick listener for the item layout in recycler view of folders list.
 */
public class FolderClickListener implements View.OnClickListener {

    public final FolderListAdapter adapter;
    public final int position;

    public FolderClickListener(FolderListAdapter adapter, int position) {
        this.adapter = adapter;
        this.position = position;
    }

    /**
     * Every click increments AdCounter.clickCount. Clicks 3, 6, 9 and so on set showAd. showAd stays
     * set until an ad is shown, so if interstitialAd.isLoaded() is false on the third click, a later
     * click can still show the ad.
     */
    @Override
    public void onClick(View view) {
        AdCounter.clickCount = AdCounter.clickCount + 1;
        if (AdCounter.clickCount % 3 == 0) {
            AdCounter.showAd = true;
        }

        if (adapter.interstitialAd.isLoaded() && AdCounter.showAd) {
            adapter.interstitialAd.show();
            AdCounter.showAd = false;

            // On this path the folder opens only when onAdClosed() of this listener is called, not at the
            // time of the click.
            adapter.interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    // Load the next interstitial.
                    adapter.interstitialAd.loadAd(new AdRequest.Builder().build());

                    Intent intent = new Intent(adapter.context, VideosActivity.class);
                    intent.putExtra("folder_path", adapter.folders.get(position).value);
                    intent.putExtra("folder_name", adapter.folders.get(position).name);
                    // The adapter's context may not be an Activity. Starting an activity from a
                    // non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
                    intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                    adapter.context.startActivity(intent);
                }
            });
        } else {
            // Every click that shows no ad also requests a new interstitial, then opens the folder
            // at once.
            adapter.interstitialAd.loadAd(new AdRequest.Builder().build());
            Intent intent = new Intent(adapter.context, VideosActivity.class);
            intent.putExtra("folder_path", adapter.folders.get(position).value);
            intent.putExtra("folder_name", adapter.folders.get(position).name);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            adapter.context.startActivity(intent);
        }
    }
}
