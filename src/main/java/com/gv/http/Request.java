/*
 * Describes one HTTP call for RequestManager: URL, method, optional form body, and the callback
 * that RequestManager reads. The map constructor builds a signed form body. For example,
 * {app_id=7, idn=3} becomes "app_id=7&idn=3", then "&sign=" and the MD5 of "app_id=7&idn=3"
 * followed by the secret key.
 */
package com.gv.http;

import com.gv.http.callback.JsonCallback;
import com.gv.sdk.SDKConfig;

import java.math.BigInteger;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;

public class Request {
    public enum RequestMethod {
        GET, POST
    }

    public final String url;
    public final RequestMethod method;
    /** The form body of a POST. */
    public String content;
    /**
     * Package-private so that RequestManager can read it. setCallback must be called before the
     * request is performed.
     */
    JsonCallback<?> callback;

    public Request(String url, RequestMethod method) {
        this.url = url;
        this.method = method;
    }

    /** A signed form POST of the params. */
    public Request(String url, Map<String, Object> params) {
        this(url, RequestMethod.POST);
        content = postUrl(params);
    }

    /**
     * Form-encodes the params in the map's order (callers pass a TreeMap, so keys are sorted) and
     * appends sign, the MD5 of that text followed by the app's secret key.
     */
    public static String postUrl(Map<String, Object> params) {
        StringBuilder form = new StringBuilder();
        for (Map.Entry<String, Object> param : params.entrySet()) {
            if (form.length() > 0) {
                form.append('&');
            }
            // String.valueOf turns a null value into the text "null" instead of failing.
            form.append(URLEncoder.encode(param.getKey(), StandardCharsets.UTF_8)).append('=')
                    .append(URLEncoder.encode(String.valueOf(param.getValue()), StandardCharsets.UTF_8));
        }
        // The sign covers the URL-encoded text, not the raw values, and the sign itself is not
        // part of it. With an empty map the body is just "&sign=" plus the MD5 of the key.
        return form + "&sign=" + sign(form.toString(), SDKConfig.getSecretKey());
    }

    public static String sign(String form, String secretKey) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest((form + secretKey).getBytes(StandardCharsets.UTF_8));
            // BigInteger drops leading zero bytes, so %032x pads the result back to 32 hex digits.
            return String.format("%032x", new BigInteger(1, digest));
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to supply MD5, so this exception is only rethrown
            // unchecked.
            throw new IllegalStateException(e);
        }
    }

    public void setCallback(JsonCallback<?> callback) {
        this.callback = callback;
    }
}
