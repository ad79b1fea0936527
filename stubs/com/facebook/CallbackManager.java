/* Stand-in for the Facebook SDK (not ours): the real one needs Android support libraries that no
 * reachable registry serves. Its screens are Intents started for a result: RESULT_OK is success,
 * RESULT_CANCELED a cancel, any other code an error (see CallbackManager). */
package com.facebook;

import android.app.Activity;
import android.content.Intent;

import java.util.HashMap;
import java.util.Map;

public class CallbackManager {
    /** Reads a screen's successful result; null when the result lacks what the call needs. */
    public interface ResultReader<R> {
        R read(Intent data);
    }

    public static class Factory {
        public static CallbackManager create() {
            return new CallbackManager();
        }
    }

    private final Map<Integer, Registration<?>> registrations = new HashMap<>();

    public <R> void register(int requestCode, ResultReader<R> reader, FacebookCallback<R> callback) {
        registrations.put(requestCode, new Registration<>(reader, callback));
    }

    public boolean onActivityResult(int requestCode, int resultCode, Intent data) {
        Registration<?> registration = registrations.get(requestCode);
        if (registration == null) {
            return false;
        }
        registration.deliver(resultCode, data);
        return true;
    }

    private static final class Registration<R> {
        final ResultReader<R> reader;
        final FacebookCallback<R> callback;

        Registration(ResultReader<R> reader, FacebookCallback<R> callback) {
            this.reader = reader;
            this.callback = callback;
        }

        void deliver(int resultCode, Intent data) {
            R result = resultCode == Activity.RESULT_OK && data != null ? reader.read(data) : null;
            if (result != null) {
                callback.onSuccess(result);
            } else if (resultCode == Activity.RESULT_CANCELED) {
                callback.onCancel();
            } else {
                callback.onError(new FacebookException("result code " + resultCode + " without a usable result"));
            }
        }
    }
}
