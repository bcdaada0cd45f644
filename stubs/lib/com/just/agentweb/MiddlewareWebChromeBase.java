package com.just.agentweb;

import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.ProgressBar;

/**
 * Stand-in for AgentWeb's MiddlewareWebChromeBase (not served by any registry): the
 * WebChromeClient set on the WebView; subclasses override and call super. The base moves the
 * default progress indicator.
 */
public class MiddlewareWebChromeBase extends WebChromeClient {

    /** Progress bar of useDefaultIndicator, or null. */
    ProgressBar indicator;

    public MiddlewareWebChromeBase() {
    }

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (indicator != null) {
            indicator.setProgress(newProgress);
            indicator.setVisibility(newProgress >= 100 ? View.GONE : View.VISIBLE);
        }
    }
}
