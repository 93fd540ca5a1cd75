// Stand-in for Google's mobile ads SDK, which is not served here: no ad ever fills.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    /**
     * Does nothing, where the SDK starts its ad services.
     */
    public static void initialize(Context context, String appId) {
    }
}
