/* Stand-in for the Facebook SDK (not ours): the real one needs Android support libraries that no
 * reachable registry serves. Its screens are Intents started for a result: RESULT_OK is success,
 * RESULT_CANCELED a cancel, any other code an error (see CallbackManager). */
package com.facebook;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONArray;
import org.json.JSONException;

public class GraphRequest {
    public interface GraphJSONArrayCallback {
        void onCompleted(JSONArray objects, GraphResponse response);
    }

    private final AccessToken token;
    private final GraphJSONArrayCallback callback;

    private GraphRequest(AccessToken token, GraphJSONArrayCallback callback) {
        this.token = token;
        this.callback = callback;
    }

    public static GraphRequest newMyFriendsRequest(AccessToken token, GraphJSONArrayCallback callback) {
        return new GraphRequest(token, callback);
    }

    /** Answers on the main thread with the friends of the token's account. */
    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(() -> {
            JSONArray friends;
            try {
                // No network call, unlike the SDK's Graph API request: friends come from the
                // token, and bad JSON gives an empty list.
                friends = new JSONArray(token.friends == null ? "[]" : token.friends);
            } catch (JSONException e) {
                friends = new JSONArray();
            }
            callback.onCompleted(friends, new GraphResponse());
        });
    }
}
