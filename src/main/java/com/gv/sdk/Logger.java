/*
 * Sends debug and warning lines to the Android log under one shared tag, GameViewSDK.
 */
package com.gv.sdk;

import android.util.Log;

public class Logger {
    private static final String TAG = "GameViewSDK";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }
}
