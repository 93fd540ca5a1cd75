// Stand-in for Facebook's audience network SDK, which is not served here: no ad ever fills.
package com.facebook.ads;

/**
 * No members; the SDK's NativeAd takes a context and placement id.
 */
public class NativeAd {
}
