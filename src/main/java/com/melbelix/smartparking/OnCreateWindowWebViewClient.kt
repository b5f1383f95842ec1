package com.melbelix.smartparking

import android.content.Intent
import android.net.Uri
import android.webkit.WebView

import com.just.agentweb.WebViewClient

class OnCreateWindowWebViewClient(private val chromeClient: BaseWebChromeClient, private val parent: WebView?) : WebViewClient() {
    /**
     * The rule matches BaseWebActivity: web links load in the parent WebView, and other schemes go
     * out through the activity. A failed launch is ignored but still counts as handled.
     */
    override fun shouldOverrideUrlLoading(view: WebView?, url: String): Boolean {
        // 在这里处理网页加载
        if (url.startsWith("http://") || url.startsWith("https://")) {
            parent?.loadUrl(url)
            return true
        } else {
            // 调起其他应用
            try {
                val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                chromeClient.activity.startActivity(intent)
            } catch (e: Exception) {

            }

        }
        return true
    }
}
