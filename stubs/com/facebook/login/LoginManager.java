/* Stand-in for the Facebook SDK (not ours): the real one needs Android support libraries that no
 * reachable registry serves. Its screens are Intents started for a result: RESULT_OK is success,
 * RESULT_CANCELED a cancel, any other code an error (see CallbackManager). */
package com.facebook.login;

import android.app.Activity;
import android.content.Intent;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;

import java.util.ArrayList;
import java.util.Collection;

/**
 * The login screen is the Intent ACTION with the asked permissions; its OK result carries
 * access_token, and may carry expires_in (seconds, default 3600) and friends (a JSON array).
 */
public class LoginManager {
    public static final String ACTION = "com.facebook.stub.LOGIN";
    static final int REQUEST_CODE = 7001;
    private static final LoginManager instance = new LoginManager();

    public static LoginManager getInstance() {
        return instance;
    }

    public void logInWithReadPermissions(Activity activity, Collection<String> permissions) {
        // Passes any permission on; the SDK throws a FacebookException when a publish permission
        // is asked for here.
        activity.startActivityForResult(new Intent(ACTION).putStringArrayListExtra("permissions", new ArrayList<>(permissions)), REQUEST_CODE);
    }

    public void registerCallback(CallbackManager manager, FacebookCallback<LoginResult> callback) {
        manager.register(REQUEST_CODE, data -> {
            String token = data.getStringExtra("access_token");
            if (token == null) {
                return null;
            }
            AccessToken accessToken = new AccessToken(token, System.currentTimeMillis() + data.getLongExtra("expires_in", 3600) * 1000, data.getStringExtra("friends"));
            AccessToken.setCurrentAccessToken(accessToken);
            return new LoginResult(accessToken);
        }, callback);
    }

    public void logOut() {
        // Only clears the token; the SDK's logOut also clears the current Profile.
        AccessToken.setCurrentAccessToken(null);
    }
}
