/*
 * Stand-in for part of the IronSource SDK (an ad service, not rebuilt here): only what AdIron calls.
 */
package com.ironsource.mediationsdk.logger;

public class IronSourceError {

    private final String errorMessage;

    public IronSourceError(String errorMessage) {
        this.errorMessage = errorMessage;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
