// Stand-in for Google's mobile ads SDK, which is not served here: no ad ever fills.
// An interstitial is never loaded, so callers go on at once.
package com.google.android.gms.ads;

import android.content.Context;

public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest adRequest) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    /**
     * The listener is dropped, so no callback such as onAdClosed ever fires.
     */
    public void setAdListener(AdListener adListener) {
    }
}
