package io.dcloud.H52F0AEB7.db;

import android.app.Activity;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.widget.Toast;

/**
 * The "$App" object of the qualification-audit page in WebActivity: the page can show a toast and
 * close the screen. Calls arrive on a WebView thread, so both are moved to the UI thread.
 */
public class JsJavaBridge {
    private final Activity activity;
    private final WebView webView;

    public JsJavaBridge(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
    }

    @JavascriptInterface
    public void showToast(final String msg) {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @JavascriptInterface
    public void onFinishActivity() {
        activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                webView.stopLoading();
                activity.finish();
            }
        });
    }
}
