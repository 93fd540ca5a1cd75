// Stand-in for Google's mobile ads SDK, which is not served here: no ad ever fills.
package com.google.android.gms.ads;

public class AdRequest {
    private AdRequest() {
    }

    /**
     * Offers only build; the SDK's Builder also adds keywords.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
