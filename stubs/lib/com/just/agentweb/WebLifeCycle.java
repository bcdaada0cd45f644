package com.just.agentweb;

/**
 * Stand-in for AgentWeb's WebLifeCycle (not served by any registry): forwards the screen's
 * lifecycle to the WebView.
 */
public interface WebLifeCycle {

    void onResume();

    void onPause();

    void onDestroy();
}
