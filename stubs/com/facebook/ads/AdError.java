// Stand-in for the ad network's SDK, which no registry serves: only what MenuActivity calls.
package com.facebook.ads;

public class AdError {
    private final String errorMessage;

    public AdError(final String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
