package com.just.agentweb;

import android.webkit.WebSettings;

/**
 * Stand-in for AgentWeb's IAgentWebSettings (not served by any registry): gives the WebView's
 * settings.
 */
public interface IAgentWebSettings {

    WebSettings getWebSettings();
}
