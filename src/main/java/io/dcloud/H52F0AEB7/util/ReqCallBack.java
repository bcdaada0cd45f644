package io.dcloud.H52F0AEB7.util;

/**
 * Result of one request from the OkHttp managers, always delivered on the main thread. Success
 * carries the response body as a String; failure carries a short message, or "tokenlose" when the
 * server no longer accepts the user's token.
 * An abstract class rather than an interface: the Kotlin callers write `object : ReqCallBack<Any>()`.
 */
public abstract class ReqCallBack<T> {

    public abstract void onReqSuccess(T result);

    public abstract void onReqFailed(String errorMsg);
}
