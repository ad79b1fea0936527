/*
 * performRequest queues the Request on a worker thread. The worker fetches the body, has the
 * callback parse it into its type, and posts onSuccess or onFailure to the main looper. A
 * connection error, a non-200 status or a body that will not parse all end in onFailure, wrapped
 * in AppException. Callbacks therefore always run on the main thread, but answers to several
 * requests may arrive in any order.
 */
package com.gv.http;

import android.os.Handler;
import android.os.Looper;

import com.gv.http.callback.JsonCallback;
import com.gv.http.error.AppException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Runs requests on worker threads and hands each answer to its callback on the main thread. */
public class RequestManager {
    private static final RequestManager instance = new RequestManager();
    /**
     * A cached pool starts threads as needed with no upper limit and reuses idle ones, so requests
     * never wait for one another.
     */
    private final ExecutorService executor = Executors.newCachedThreadPool();

    public static RequestManager getInstance() {
        return instance;
    }

    public void performRequest(final Request request) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                deliver(request, request.callback);
            }
        });
    }

    private static <T> void deliver(Request request, final JsonCallback<T> callback) {
        Runnable answer;
        try {
            // Parsing happens inside the try on the worker thread, so malformed JSON reaches
            // onFailure like a network error would.
            final T result = callback.parse(fetch(request));
            answer = new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(result);
                }
            };
        } catch (final Exception e) {
            answer = new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(new AppException(e));
                }
            };
        }
        // Only the finished Runnable goes to the main thread. Fetching and parsing never block it.
        new Handler(Looper.getMainLooper()).post(answer);
    }

    private static String fetch(Request request) throws IOException {
        HttpURLConnection connection = (HttpURLConnection) new URL(request.url).openConnection();
        // Connecting and reading each give up after 15 seconds, which throws an IOException that
        // ends in onFailure.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        connection.setRequestMethod(request.method.name());
        // Requests made with the plain constructor have no content, so nothing is written and no
        // form content type is set.
        if (request.content != null) {
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request.content.getBytes(StandardCharsets.UTF_8));
            }
        }
        // Any status other than 200, including other 2xx codes, counts as a failure.
        if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
            throw new IOException(request.url + ": HTTP " + connection.getResponseCode());
        }
        try (InputStream in = connection.getInputStream()) {
            // Reads the whole body into memory as UTF-8 before parsing.
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }
}
