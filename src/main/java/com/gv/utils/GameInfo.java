/*
 * Holds one context, fixed at construction, for later use.
 */
package com.gv.utils;

import android.content.Context;

/** The game's context, as GoogleSkuReceiver keeps it for its order checks. */
public class GameInfo {
    private final Context context;

    public GameInfo(Context context) {
        this.context = context;
    }
}
