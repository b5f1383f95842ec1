package com.melbelix.smartparking

import android.content.Intent
import android.os.Handler
import android.os.Looper
import android.os.Message
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView
import android.widget.TextView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class BaseWebActivityTest : AppTest() {

    private val page = "file:///android_asset/user.html"

    private fun open(): BaseWebActivity = launch(BaseWebActivity::class.java,
        Intent(app, BaseWebActivity::class.java).putExtra("url", page).putExtra("title", "用户协议"))

    private fun findWebView(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findWebView(g.getChildAt(it)) } }

    /** A link tapped in the page: web links load in place, other schemes go to an app. */
    private fun followLinks(web: WebView, client: android.webkit.WebViewClient) {
        assertFalse(client.shouldOverrideUrlLoading(web, "https://www.example.com/a.html"))
        assertEquals("https://www.example.com/a.html", shadowOf(web).lastLoadedUrl)
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:10086"))
        nextStarted()!!.let {
            assertEquals(Intent.ACTION_VIEW, it.action)
            assertEquals("tel:10086", it.dataString)
        }
    }

    @Test
    fun loadsTheUrlUnderItsTitleAndBackGoesBackInThePageFirst() {
        val web = open()
        val title = web.findViewById<TextView>(R.id.web_tv_title)!!
        assertEquals("用户协议", title.text.toString())
        assertEquals(View.VISIBLE, title.visibility)
        val view = findWebView(web.findViewById(R.id.container)!!)!!
        assertEquals(page, shadowOf(view).lastLoadedUrl)

        followLinks(view, shadowOf(view).webViewClient)
        // The page history the WebView would have kept: the start page, then the link.
        shadowOf(view).pushEntryToHistory(page)
        shadowOf(view).pushEntryToHistory("https://www.example.com/a.html")
        web.onBackPressedDispatcher.onBackPressed()
        assertEquals(1, shadowOf(view).goBackInvocations)
        assertEquals(page, view.url)
        assertFalse(web.isFinishing)
        web.onBackPressedDispatcher.onBackPressed()
        assertTrue(web.isFinishing)
    }

    @Test
    fun aNewWindowOpensInTheSameViewAndTheBackButtonCloses() {
        val web = open()
        val view = findWebView(web.findViewById(R.id.container)!!)!!
        val transport = view.WebViewTransport()
        var sent = false
        val message = Message.obtain(Handler(Looper.getMainLooper()) { sent = true; true }, 0, transport)
        assertTrue(shadowOf(view).webChromeClient!!.onCreateWindow(view, false, true, message))
        idle()
        assertTrue(sent)
        assertSame(view, transport.webView)
        val client = shadowOf(view).webViewClient
        assertTrue(client is OnCreateWindowWebViewClient)
        followLinks(view, client)

        click(web.findViewById(R.id.id_image_back)!!)
        assertTrue(web.isFinishing)
    }
}
