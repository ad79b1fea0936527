/* Stand-in for the Facebook SDK (not ours): the real one needs Android support libraries that no
 * reachable registry serves. Its screens are Intents started for a result: RESULT_OK is success,
 * RESULT_CANCELED a cancel, any other code an error (see CallbackManager). */
package com.facebook;

import android.content.Context;

public final class FacebookSdk {
    private static Context applicationContext;

    public static synchronized boolean isInitialized() {
        return applicationContext != null;
    }

    public static synchronized void sdkInitialize(Context context) {
        // Only keeps the context; the SDK also loads its app id and settings.
        applicationContext = context.getApplicationContext();
    }
}
