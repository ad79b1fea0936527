/*
 * Shows short toasts through the context it was built with. getInstance makes a new object on
 * every call, so nothing is shared between callers.
 */
package com.gv.utils;

import android.content.Context;
import android.widget.Toast;

public class GameUtlis {
    private final Context context;

    private GameUtlis(Context context) {
        this.context = context;
    }

    public static GameUtlis getInstance(Context context) {
        return new GameUtlis(context);
    }

    public void showToast(String message) {
        Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
    }
}
