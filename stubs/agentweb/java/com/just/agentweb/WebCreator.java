// Stand-in for AgentWeb's WebCreator (com.just.agentweb), written from this app's calls (BaseWebActivity:
// agentWeb.webCreator.webView).
package com.just.agentweb;

import android.webkit.WebView;

public interface WebCreator {
    WebView getWebView();
}
