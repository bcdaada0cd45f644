package com.just.agentweb;

import android.text.TextUtils;

/**
 * Stand-in for AgentWeb's PreAgentWeb (not served by any registry): the built AgentWeb before a
 * URL is loaded.
 */
public class PreAgentWeb {

    private final AgentWeb mAgentWeb;

    PreAgentWeb(AgentWeb agentWeb) {
        mAgentWeb = agentWeb;
    }

    public PreAgentWeb ready() {
        return this;
    }

    /** Loads the URL (when not empty) and returns the AgentWeb. */
    public AgentWeb go(String url) {
        if (!TextUtils.isEmpty(url)) {
            mAgentWeb.loadUrl(url);
        }
        return mAgentWeb;
    }
}
