/* Stand-in for the Facebook SDK (not ours): the real one needs Android support libraries that no
 * reachable registry serves. Its screens are Intents started for a result: RESULT_OK is success,
 * RESULT_CANCELED a cancel, any other code an error (see CallbackManager). */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.share.model.ShareContent;

/** A dialog is the Intent of its action with the content's fields, started for a result. */
public abstract class FacebookDialogBase<RESULT> {
    private final Activity activity;
    private final String action;
    private final int requestCode;

    FacebookDialogBase(Activity activity, String action, int requestCode) {
        this.activity = activity;
        this.action = action;
        this.requestCode = requestCode;
    }

    abstract RESULT read(Intent data);

    public void registerCallback(CallbackManager manager, FacebookCallback<RESULT> callback) {
        manager.register(requestCode, this::read, callback);
    }

    public void show(ShareContent content) {
        // Unchecked: with no screen for the action, Android throws ActivityNotFoundException,
        // where the SDK picks a mode that can show.
        activity.startActivityForResult(new Intent(action).putExtras(content.fields), requestCode);
    }
}
