/* Stand-in for the Facebook SDK (not ours): the real one needs Android support libraries that no
 * reachable registry serves. Its screens are Intents started for a result: RESULT_OK is success,
 * RESULT_CANCELED a cancel, any other code an error (see CallbackManager). */
package com.facebook.share.model;

import android.os.Bundle;

/** What a share screen shows, as the extras of its Intent. */
public abstract class ShareContent {
    public final Bundle fields = new Bundle();
}
