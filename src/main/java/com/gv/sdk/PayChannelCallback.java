/*
 * Carries a payment route's outcome: a code with a currency amount, or a failure message.
 */
package com.gv.sdk;

public interface PayChannelCallback {
    void onResult(int code, String message, int currencyNum);

    void failCall(String message);
}
