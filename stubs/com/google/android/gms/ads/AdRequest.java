// Stand-in for the ads SDK: minimal local replacement for the app build. No network; nothing is fetched.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
