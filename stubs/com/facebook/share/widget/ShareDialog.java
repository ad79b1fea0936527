/* Stand-in for the Facebook SDK (not ours): the real one needs Android support libraries that no
 * reachable registry serves. Its screens are Intents started for a result: RESULT_OK is success,
 * RESULT_CANCELED a cancel, any other code an error (see CallbackManager). */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.share.Sharer;

/** The share screen's OK result may carry post_id. */
public class ShareDialog extends FacebookDialogBase<Sharer.Result> {
    public static final String ACTION = "com.facebook.stub.SHARE";

    public ShareDialog(Activity activity) {
        super(activity, ACTION, 7002);
    }

    @Override
    Sharer.Result read(Intent data) {
        return new Sharer.Result(data.getStringExtra("post_id"));
    }
}
