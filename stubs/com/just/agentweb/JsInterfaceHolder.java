// Stand-in for AgentWeb's JsInterfaceHolder, which no registry here serves: adds JavaScript interfaces to the page.
package com.just.agentweb;

import android.webkit.WebView;

public final class JsInterfaceHolder {
    private final WebView webView;

    JsInterfaceHolder(WebView webView) {
        this.webView = webView;
    }

    public JsInterfaceHolder addJavaObject(String name, Object object) {
        webView.addJavascriptInterface(object, name);
        return this;
    }
}
