// Stand-in for Google's mobile ads SDK, which is not served here: no ad ever fills.
package com.google.android.gms.ads;

/**
 * Has no code or message, unlike the SDK's LoadAdError.
 */
public class LoadAdError {
}
