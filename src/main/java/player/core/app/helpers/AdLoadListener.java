package player.core.app.helpers;

import android.view.View;

import com.example.videoplayerjuli.hd_Activities.Home;
import com.google.android.gms.ads.AdListener;

/**
 * Listener of Home's native ad loader: a failed load leaves the ad container hidden.
 */
public class AdLoadListener extends AdListener {

    public final Home home;

    public AdLoadListener(Home home) {
        this.home = home;
    }

    @Override
    public void onAdFailedToLoad(int errorCode) {
        home.nativeAdContainer.setVisibility(View.GONE);
    }
}
