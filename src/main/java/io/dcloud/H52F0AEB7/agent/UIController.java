/*
 * Extends AgentWeb's default UI controller: the base class shows each message first, then it is
 * logged under the inherited TAG. Item-selection prompts go straight to the base, and the
 * constructor's Activity is kept in mActivity.
 */
package io.dcloud.H52F0AEB7.agent;

import android.app.Activity;
import android.os.Handler;
import android.util.Log;
import android.webkit.WebView;

import com.just.agentweb.AgentWebUIControllerImplBase;

public class UIController extends AgentWebUIControllerImplBase {
    private Activity mActivity;

    public UIController(Activity activity) {
        mActivity = activity;
    }

    @Override
    public void onShowMessage(String message, String from) {
        super.onShowMessage(message, from);
        Log.i(TAG, "message:" + message);
    }


    @Override
    public void onSelectItemsPrompt(WebView view, String url, String[] items, Handler.Callback call) {
        super.onSelectItemsPrompt(view, url, items, call);
    }
}
