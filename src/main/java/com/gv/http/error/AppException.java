/*
 * RequestManager wraps every request failure in this. The logged callback in GameViewSDK reports
 * its cause.
 */
package com.gv.http.error;

/** A request that got no usable answer: no connection, an HTTP error or a body that is not its JSON. */
public class AppException extends Exception {
    public AppException(Throwable cause) {
        super(cause);
    }
}
