package app.ui.list;

import android.content.Intent;
import android.view.View;

import app.ads.AdCounter;

import com.example.videoplayerjuli.hd_Activities.VideosActivity;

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
     * Every click increments AdCounter.count. Clicks 3, 6, 9 and so on set showAd. showAd stays
     * set until an ad is shown, so if interstitialAd.a() is false on the third click, a later
     * click can still show the ad.
     */
    @Override
    public void onClick(View view) {
        AdCounter.count = AdCounter.count + 1;
        if (AdCounter.count % 3 == 0) {
            AdCounter.showAd = true;
        }

        if (adapter.interstitialAd.a() && AdCounter.showAd) {
            adapter.interstitialAd.b();
            AdCounter.showAd = false;

            // On this path the folder opens only when a() of this listener is called, not at the
            // time of the click.
            adapter.interstitialAd.a(new c.e.b.a.a.b_2() {
                @Override
                public void a() {
                    // Load the next interstitial.
                    adapter.interstitialAd.a(new c.e.b.a.a.d_2.a_2().a());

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
            adapter.interstitialAd.a(new c.e.b.a.a.d_2.a_2().a());
            Intent intent = new Intent(adapter.context, VideosActivity.class);
            intent.putExtra("folder_path", adapter.folders.get(position).value);
            intent.putExtra("folder_name", adapter.folders.get(position).name);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            adapter.context.startActivity(intent);
        }
    }
}
