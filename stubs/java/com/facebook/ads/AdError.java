// Stand-in for Facebook's audience network SDK, which is not served here: no ad ever fills.
package com.facebook.ads;

/**
 * Carries only a message; the SDK's AdError also has getErrorCode.
 */
public class AdError {
    private final String errorMessage;

    public AdError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
