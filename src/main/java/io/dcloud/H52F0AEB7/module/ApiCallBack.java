/*
 * Abstract callback for a request: a failure message, or a typed result together with a Context.
 */
package io.dcloud.H52F0AEB7.module;

import android.content.Context;

public abstract class ApiCallBack<T> {

    public abstract void onReqFailed(String errorMsg);

    public abstract void onReqSuccess(Context context, T result);

}
