/* Stand-in for Google Play in-app billing (the IabHelper classes of Play's billing sample), not ours.
 * Setup succeeds; a purchase ends as a user cancel unless a test has called
 * IabHelper.payNextPurchase(); bought products stay owned until consumed. */
package com.gv.utils.google.billing;

public class IabResult {
    static final int OK = 0;
    static final int SERVICE_UNAVAILABLE = 2;
    static final int ITEM_NOT_OWNED = 8;
    static final int USER_CANCELLED = -1005;
    private final int response;
    private final String message;

    /**
     * Keeps the message as given, where the sample's IabResult appends the response's description.
     */
    IabResult(int response, String message) {
        this.response = response;
        this.message = message;
    }

    public boolean isSuccess() {
        return response == OK;
    }

    public boolean isFailure() {
        return !isSuccess();
    }

    @Override
    public String toString() {
        return "IabResult: " + message + " (response " + response + ")";
    }
}
