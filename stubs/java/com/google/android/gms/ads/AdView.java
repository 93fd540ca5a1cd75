// Stand-in for Google's mobile ads SDK, which is not served here: no ad ever fills.
// A banner is an empty frame.
package com.google.android.gms.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class AdView extends FrameLayout {
    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * Ignores the request; the SDK fetches a banner and calls its listener.
     */
    public void loadAd(AdRequest adRequest) {
    }

    public void destroy() {
    }
}
