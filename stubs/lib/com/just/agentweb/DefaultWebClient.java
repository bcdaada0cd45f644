/*
 * Decides where a navigation goes: http, https, file, about, data and javascript URLs stay in the
 * WebView (false); intent: URIs are parsed and stripped of component and selector; other schemes
 * become ACTION_VIEW intents. Unparseable or unresolvable links defer to AgentWeb's
 * interceptUnknownUrl, and resolved ones open at once, after the uiController's prompt, or not at
 * all, as openOtherPageWays says.
 */
package com.just.agentweb;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.net.URISyntaxException;
import java.util.Locale;

/**
 * Stand-in for AgentWeb's DefaultWebClient (not served by any registry): keeps web pages inside
 * the WebView, hands other schemes to other apps as OpenOtherPageWays says (or blocks them when
 * unknown URLs are intercepted), and shows the error page when the main frame fails.
 */
public class DefaultWebClient extends WebViewClient {

    public enum OpenOtherPageWays {
        DERECT, ASK, DISALLOW
    }

    private final AgentWeb mAgentWeb;

    DefaultWebClient(AgentWeb agentWeb) {
        mAgentWeb = agentWeb;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return handleUrl(view, url);
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
        return handleUrl(view, request.getUrl().toString());
    }

    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        mAgentWeb.showErrorView();
    }

    private boolean handleUrl(WebView view, final String url) {
        if (url == null) {
            return false;
        }
        String lower = url.toLowerCase(Locale.US);
        if (lower.startsWith("http:") || lower.startsWith("https:") || lower.startsWith("file:")
                || lower.startsWith("about:") || lower.startsWith("data:")
                || lower.startsWith("javascript:")) {
            return false;
        }
        final Activity activity = mAgentWeb.activity();
        final Intent intent;
        try {
            if (lower.startsWith("intent:")) {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                intent.addCategory(Intent.CATEGORY_BROWSABLE);
                intent.setComponent(null);
                intent.setSelector(null);
            } else {
                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            }
        } catch (URISyntaxException e) {
            return mAgentWeb.interceptUnknownUrl();
        }
        if (activity == null || intent.resolveActivity(activity.getPackageManager()) == null) {
            return mAgentWeb.interceptUnknownUrl();
        }
        switch (mAgentWeb.openOtherPageWays()) {
            case DERECT:
                start(activity, intent);
                return true;
            case ASK:
                mAgentWeb.uiController().onOpenPagePrompt(view, url, new Handler.Callback() {
                    @Override
                    public boolean handleMessage(Message msg) {
                        if (msg.what == 1) {
                            start(activity, intent);
                        }
                        return true;
                    }
                });
                return true;
            default:
                return true;
        }
    }

    private void start(Activity activity, Intent intent) {
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            mAgentWeb.uiController().onShowMessage("No app can open this link", "DefaultWebClient");
        }
    }
}
