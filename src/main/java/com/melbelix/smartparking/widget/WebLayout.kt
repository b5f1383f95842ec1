/*
 * Builds one FrameLayout with a WebView filling it when constructed, and hands both to AgentWeb
 * through IWebLayout. Each getter returns those same two objects on every call.
 */
package com.melbelix.smartparking.widget

import android.app.Activity
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.webkit.WebView
import android.widget.FrameLayout
import com.just.agentweb.IWebLayout

/**
 * The web layout BaseWebActivity gives AgentWeb: a FrameLayout holding the WebView.
 */
class WebLayout(activity: Activity) : IWebLayout<WebView, ViewGroup> {
    private val webView = WebView(activity)
    /**
     * apply adds the WebView while the layout is being built, so getLayout already contains it.
     */
    private val layout = FrameLayout(activity).apply {
        addView(webView, FrameLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT))
    }

    override fun getLayout(): ViewGroup = layout

    override fun getWebView(): WebView = webView
}
