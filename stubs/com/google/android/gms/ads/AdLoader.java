// Stand-in for the ads SDK: minimal local replacement for the app build. No network; nothing is fetched.
package com.google.android.gms.ads;

import android.content.Context;
import com.google.android.gms.ads.formats.NativeAdOptions;
import com.google.android.gms.ads.formats.UnifiedNativeAd;

/** Delivers a blank native ad (all assets null) synchronously. */
public class AdLoader {
    private final UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
    private final AdListener adListener;

    private AdLoader(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener, AdListener adListener) {
        this.nativeListener = nativeListener;
        this.adListener = adListener;
    }

    /**
     * Ignores the request and calls back before returning, unlike the SDK, which fetches the ad
     * and reports the result later.
     */
    public void loadAd(AdRequest req) {
        if (nativeListener != null) {
            nativeListener.onUnifiedNativeAdLoaded(new UnifiedNativeAd());
        }
        if (adListener != null) {
            adListener.onAdLoaded();
        }
    }

    public static class Builder {
        private UnifiedNativeAd.OnUnifiedNativeAdLoadedListener nativeListener;
        private AdListener adListener;

        public Builder(Context context, String adUnitId) {
        }

        public Builder forUnifiedNativeAd(UnifiedNativeAd.OnUnifiedNativeAdLoadedListener l) {
            this.nativeListener = l;
            return this;
        }

        public Builder withAdListener(AdListener l) {
            this.adListener = l;
            return this;
        }

        public Builder withNativeAdOptions(NativeAdOptions o) {
            return this;
        }

        public AdLoader build() {
            return new AdLoader(nativeListener, adListener);
        }
    }
}
