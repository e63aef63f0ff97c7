// Stand-in for AgentWeb's WebViewClient, which no registry here serves: the platform's client as it is.
package com.just.agentweb;

public class WebViewClient extends android.webkit.WebViewClient {
}
