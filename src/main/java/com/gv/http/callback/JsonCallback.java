/*
 * Base for every SDK request callback. RequestManager calls parse on a worker thread, then
 * onSuccess or onFailure on the main thread.
 */
package com.gv.http.callback;

import com.google.gson.Gson;
import com.gv.http.error.AppException;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * Receives a request's answer on the main thread, parsed from JSON into the callback's type
 * argument. A callback declared without one gets maps and lists.
 */
public abstract class JsonCallback<T> {
    public abstract void onSuccess(T result);

    public abstract void onFailure(AppException e);

    public T parse(String body) {
        // The type argument is recoverable only from a direct subclass that names it, such as new
        // JsonCallback<QueryOrderBean>() {...}. That subclass's generic superclass gives
        // QueryOrderBean. Any other subclass is parsed as Object.
        Type type = getClass().getGenericSuperclass();
        if (type instanceof ParameterizedType) {
            type = ((ParameterizedType) type).getActualTypeArguments()[0];
        } else {
            type = Object.class;
        }
        // A new Gson is built for every parse.
        return new Gson().fromJson(body, type);
    }
}
