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
        // 新窗口复用当前的 WebView
        view?.setWebViewClient(OnCreateWindowWebViewClient(this))
        // The Message carries a WebViewTransport; handing it the current view and sending it makes
        // a popup open in this same WebView instead of a new window.
        val transport = resultMsg?.obj as WebView.WebViewTransport
        transport.webView = view
        resultMsg!!.sendToTarget()
        return true
    }
}
