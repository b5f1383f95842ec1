package com.melbelix.smartparking

import android.os.Message
import android.webkit.WebView
import android.webkit.WebViewClient

import com.just.agentweb.WebChromeClient

class BaseWebChromeClient(val activity: BaseWebActivity):WebChromeClient() {

    override fun onCreateWindow(
        view: WebView?,
        isDialog: Boolean,
        isUserGesture: Boolean,
        resultMsg: Message?
    ): Boolean {
        // 新窗口复用当前的 WebView: the platform refuses a WebView as its own popup, so a new one
        // takes the popup and its client loads what the popup opens in the current WebView.
        val popup = WebView(activity)
        popup.setWebViewClient(OnCreateWindowWebViewClient(this, view))
        // The Message carries a WebViewTransport; handing it the popup view and sending it completes
        // the new window.
        val transport = resultMsg?.obj as WebView.WebViewTransport
        transport.webView = popup
        resultMsg!!.sendToTarget()
        return true
    }
}
