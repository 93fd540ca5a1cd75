// Stand-in for Facebook's audience network SDK, which is not served here: no ad ever fills.
package com.facebook.ads;

public enum AdSize {
    /**
     * Only this size exists; the SDK also has BANNER_HEIGHT_90 and RECTANGLE_HEIGHT_250.
     */
    BANNER_HEIGHT_50
}
