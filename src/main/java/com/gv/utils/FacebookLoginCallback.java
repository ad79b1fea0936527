/*
 * Receives the single string outcome of a Facebook login attempt.
 */
package com.gv.utils;

public interface FacebookLoginCallback {
    /** The access token, or GameViewFacebookSupport.onCancel or onError. */
    void onResult(String result);
}
