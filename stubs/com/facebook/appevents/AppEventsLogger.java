/* Stand-in for the Facebook SDK (not ours): the real one needs Android support libraries that no
 * reachable registry serves. Its screens are Intents started for a result: RESULT_OK is success,
 * RESULT_CANCELED a cancel, any other code an error (see CallbackManager). */
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
    /** Facebook's install/activation event; the stand-in has nowhere to send it, so it is logged. */
    public static void activateApp(Context context) {
        Log.d("AppEventsLogger", "activateApp " + context.getPackageName());
    }
}
