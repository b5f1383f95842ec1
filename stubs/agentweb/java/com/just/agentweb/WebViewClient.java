// Stand-in for AgentWeb's WebViewClient (com.just.agentweb), written from this app's calls (BaseWebActivity,
// OnCreateWindowWebViewClient): an android.webkit.WebViewClient that tells its AgentWeb of main-frame errors.
package com.just.agentweb;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public class WebViewClient extends android.webkit.WebViewClient {
    /** Set by AgentWeb when this client is given to its builder. */
    AgentWeb agentWeb;

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (agentWeb != null && request != null && request.isForMainFrame()) {
            agentWeb.showErrorView();
        }
    }
}
