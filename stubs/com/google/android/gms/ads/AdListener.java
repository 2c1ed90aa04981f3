// Stand-in for the ads SDK: minimal local replacement for the app build. No network; nothing is fetched.
package com.google.android.gms.ads;

public class AdListener {
    public void onAdClosed() {
    }

    public void onAdFailedToLoad(int errorCode) {
    }

    public void onAdLoaded() {
    }
}
