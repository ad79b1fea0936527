/*
 * Tells the game how a startPay purchase ended, with a code, a message and the item.
 */
package com.gv.sdk;

public interface PayResultCallback {
    /** code 1000 is a delivered purchase; itemId is the item that startPay was given. */
    void payResultCallback(int code, String message, int itemId);
}
