package com.ansen.http.net;

/**
 * Stand-in for ansen OkHttpEncapsulation's RequestDataCallback (not served by any registry):
 * receives the parsed answer of a request on the main thread, or null when it failed.
 */
public class RequestDataCallback<T> {

    public RequestDataCallback() {
    }

    public void dataCallback(T obj) {
    }
}
