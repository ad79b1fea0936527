/*
 * Builds a plain dialog whose whole content is an Android ProgressBar. The private constructor
 * forces callers through createProgrssDialog, so a dialog never exists without its spinner.
 */
package com.gv.ui.progress;

import android.app.Dialog;
import android.content.Context;
import android.widget.ProgressBar;

/** A spinner shown while a payment is being prepared. */
public class GameProgrssDialog extends Dialog {
    private GameProgrssDialog(Context context) {
        super(context);
    }

    public static GameProgrssDialog createProgrssDialog(Context context) {
        GameProgrssDialog dialog = new GameProgrssDialog(context);
        dialog.setContentView(new ProgressBar(context));
        return dialog;
    }
}
