// Stand-in for the app store's billing library (not served here): whether a query failed.
package com.misarel.billing;

public final class PurchaseResult {
    private final boolean failure;

    PurchaseResult(boolean failure) {
        this.failure = failure;
    }

    public boolean isFailure() {
        return failure;
    }
}
