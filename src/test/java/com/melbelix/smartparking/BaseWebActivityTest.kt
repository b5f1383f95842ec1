/*
 * Robolectric tests of BaseWebActivity. Each opens it on a bundled asset page with a title, then
 * finds its WebView by walking the container's views. The tests call the WebView's clients
 * directly, as a page would. The first checks the title, the loaded URL, link handling, and that
 * back steps through page history before finishing. The second checks that a new-window request
 * gets a separate WebView whose links load in the original one, and that the back image closes the
 * activity. followLinks holds the link checks both tests share.
 */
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
import org.junit.Assert.assertNotSame
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.robolectric.Shadows.shadowOf

class BaseWebActivityTest : AppTest() {

    private val page = "file:///android_asset/user.html"

    private fun open(): BaseWebActivity = launch(BaseWebActivity::class.java,
        Intent(app, BaseWebActivity::class.java).putExtra("url", page).putExtra("title", "用户协议"))

    /**
     * Depth-first: returns the view if it is a WebView, otherwise the first WebView found among
     * its children, or null if there is none.
     */
    private fun findWebView(view: View): WebView? = view as? WebView
        ?: (view as? ViewGroup)?.let { g -> (0 until g.childCount).firstNotNullOfOrNull { findWebView(g.getChildAt(it)) } }

    /** A link tapped in the page: web links load once, in [shown], other schemes go to an app. */
    private fun followLinks(web: WebView, client: android.webkit.WebViewClient, shown: WebView = web) {
        // True means the client took the link over instead of letting the WebView load it.
        assertTrue(client.shouldOverrideUrlLoading(web, "https://www.example.com/a.html"))
        assertEquals("https://www.example.com/a.html", shadowOf(shown).lastLoadedUrl)
        assertTrue(client.shouldOverrideUrlLoading(web, "tel:10086"))
        // nextStarted removes the recorded intent it returns, so a later call sees only newer
        // starts.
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
        // The page history the WebView would have kept: the start page, then two links; back goes one page.
        shadowOf(view).pushEntryToHistory(page)
        shadowOf(view).pushEntryToHistory("https://www.example.com/a.html")
        shadowOf(view).pushEntryToHistory("https://www.example.com/b.html")
        web.onBackPressedDispatcher.onBackPressed()
        assertEquals("https://www.example.com/a.html", view.url)
        web.onBackPressedDispatcher.onBackPressed()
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
        // The handler sets sent when the chrome client sends the message back, which is how the
        // new window is handed over.
        val message = Message.obtain(Handler(Looper.getMainLooper()) { sent = true; true }, 0, transport)
        assertTrue(shadowOf(view).webChromeClient!!.onCreateWindow(view, false, true, message))
        idle()
        assertTrue(sent)
        // The platform refuses a WebView as its own popup: a new one takes it, and what it opens loads in this one.
        val popup = transport.webView!!
        assertNotSame(view, popup)
        val client = shadowOf(popup).webViewClient
        assertTrue(client is OnCreateWindowWebViewClient)
        followLinks(popup, client, shown = view)
        // Null shows the popup never loaded the link itself; it went to view instead.
        assertNull(shadowOf(popup).lastLoadedUrl)

        click(web.findViewById(R.id.id_image_back)!!)
        assertTrue(web.isFinishing)
    }
}
