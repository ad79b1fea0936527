/* Stand-in for the Facebook SDK (not ours): the real one needs Android support libraries that no
 * reachable registry serves. Its screens are Intents started for a result: RESULT_OK is success,
 * RESULT_CANCELED a cancel, any other code an error (see CallbackManager). */
package com.facebook;

/** A signed-in account's token; the stand-in account's friends (a JSON array) travel with it. */
public class AccessToken {
    private static AccessToken current;
    private final String token;
    private final long expiresAt;
    final String friends;

    public AccessToken(String token, long expiresAtMillis, String friendsJson) {
        this.token = token;
        this.expiresAt = expiresAtMillis;
        this.friends = friendsJson;
    }

    public static synchronized AccessToken getCurrentAccessToken() {
        return current;
    }

    public static synchronized void setCurrentAccessToken(AccessToken token) {
        // Kept in memory only; the SDK also caches the current token on the device and broadcasts
        // the change.
        current = token;
    }

    public String getToken() {
        return token;
    }

    public boolean isExpired() {
        return System.currentTimeMillis() >= expiresAt;
    }
}
