// Stand-in for AgentWeb's WebChromeClient (com.just.agentweb), written from this app's calls
// (BaseWebChromeClient): a plain android.webkit.WebChromeClient.
package com.just.agentweb;

public class WebChromeClient extends android.webkit.WebChromeClient {
}
