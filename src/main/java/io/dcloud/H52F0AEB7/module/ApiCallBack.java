package io.dcloud.H52F0AEB7.module;

import android.content.Context;

/**
 * Callback for a request: the failure path gets only a message, the success path a Context and a
 * parsed result of type T.
 */
public interface ApiCallBack<T> {

    void onReqFailed(String errorMsg);

    void onReqSuccess(Context context, T result);

}
