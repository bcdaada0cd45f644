package com.just.agentweb;

/**
 * Stand-in for AgentWeb's JsInterfaceHolder (not served by any registry): adds Java objects to
 * the page's JavaScript.
 */
public interface JsInterfaceHolder {

    JsInterfaceHolder addJavaObject(String name, Object object);
}
