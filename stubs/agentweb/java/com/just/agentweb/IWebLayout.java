// Stand-in for AgentWeb's IWebLayout (com.just.agentweb), written from this app's calls (BaseWebActivity,
// widget/WebLayout): a layout that holds the WebView, given to the builder's setWebLayout.
package com.just.agentweb;

import android.view.ViewGroup;
import android.webkit.WebView;

public interface IWebLayout<T extends WebView, V extends ViewGroup> {
    V getLayout();

    T getWebView();
}
