/* Stand-in for the Facebook SDK (not ours): the real one needs Android support libraries that no
 * reachable registry serves. Its screens are Intents started for a result: RESULT_OK is success,
 * RESULT_CANCELED a cancel, any other code an error (see CallbackManager). */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/** The invite screen's OK result extras are the invite's data. */
public class AppInviteDialog extends FacebookDialogBase<AppInviteDialog.Result> {
    public static final String ACTION = "com.facebook.stub.APP_INVITE";

    public AppInviteDialog(Activity activity) {
        super(activity, ACTION, 7003);
    }

    @Override
    Result read(Intent data) {
        return new Result(data.getExtras() == null ? new Bundle() : data.getExtras());
    }

    public static class Result {
        private final Bundle data;

        Result(Bundle data) {
            this.data = data;
        }

        public Bundle getData() {
            return data;
        }
    }
}
