/*
 * Shows one web page in an AgentWeb-managed WebView, taking its address and title from the intent
 * extras "url" and "title". initView builds AgentWeb with the view client below and a
 * BaseWebChromeClient, then loads the page. Back presses step through web history first, resume
 * and pause are passed to AgentWeb's web lifecycle, and onDestroy tears everything down before the
 * activity's own teardown.
 */
package com.melbelix.smartparking

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.webkit.RenderProcessGoneDetail
import android.webkit.WebView
import android.widget.ImageView
import android.widget.TextView

import com.melbelix.smartparking.base.BaseActivity
import com.melbelix.smartparking.widget.WebLayout
import com.just.agentweb.AgentWeb
import com.just.agentweb.AgentWebConfig
import com.just.agentweb.DefaultWebClient
import com.just.agentweb.WebViewClient
import com.sysavik.mudule_base.extend.clickWithTrigger

class BaseWebActivity :BaseActivity(){
    private var mAgentWeb: AgentWeb? = null
    private lateinit var url: String
    private val mWebViewClient = object : WebViewClient() {

            override fun onRenderProcessGone(view: WebView?, detail: RenderProcessGoneDetail): Boolean {
                // Before Android O this only reports the render crash as unhandled and leaves the
                // view alone.
                if (Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                    return false
                }

                super.onRenderProcessGone(view, detail)

                //销毁WebView
                view?.run {
                    (parent as ViewGroup).removeView(this)
                    destroy()
                }
                return true
            }

            // Returns true on every path, so WebView never loads a URL by itself: http or https is
            // reloaded into this same view, while a link such as "tel:123" becomes an ACTION_VIEW
            // intent, and a launch that fails (for example, no app for the scheme) is silently
            // dropped.
            override fun shouldOverrideUrlLoading(view: WebView, url: String): Boolean {
                // 判断是否是网页链接
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    view.loadUrl(url)
                    return true
                } else {
                    // 调起其他应用
                    try {
                        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(url))
                        startActivity(intent)
                    } catch (e: Exception) {

                    }

                }

                return true
            }
        }

    override fun getLayoutId(): Int {
        return R.layout.act_web
    }
    private val mWebChromeClient = BaseWebChromeClient(this)
    /**
     * 加载完视图，但是数据还未加载
     */
    override fun initView(savedInstanceState: Bundle?) {
        super.initView(savedInstanceState)
        // Callers must pass these extras, since url is only assigned here and is read by go(url)
        // below.
        var bundle = intent.extras
        if (bundle != null) {
            url = bundle.getString("url").toString()
            var title = bundle.getString("title")
            findViewById<TextView>(R.id.web_tv_title).setText(title)
            findViewById<TextView>(R.id.web_tv_title).visibility = View.VISIBLE
        }

        findViewById<ImageView>(R.id.id_image_back).clickWithTrigger {
            finish()
        }

        // The page is requested with go(url) only after createAgentWeb().ready(), and it uses the
        // clients set in this chain.
        mAgentWeb = AgentWeb.with(this)//传入Activity
            .setAgentWebParent(findViewById(R.id.container), -1, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
            .useDefaultIndicator(-1, 3)
            .setWebChromeClient(mWebChromeClient)
            .setWebViewClient(mWebViewClient)
            .setMainFrameErrorView(R.layout.layout_load_error, -1)
            .setWebLayout(WebLayout(this))
            .setOpenOtherPageWays(DefaultWebClient.OpenOtherPageWays.DERECT)//直接打开其他应用
            .interceptUnkownUrl() //拦截找不到相关页面的Scheme
            .createAgentWeb()//创建AgentWeb
            .ready()
            .go(url)

    }

    override fun onBackPressedSupport() {
        // back() is true only when the page could step back in its own history; otherwise the
        // activity handles the press.
        if (mAgentWeb?.back() != true) {
            super.onBackPressedSupport()
        }
    }

    protected override fun onResume() {
        // The web lifecycle resumes before the activity's own onResume, and onPause mirrors this
        // order.
        if (mAgentWeb != null && mAgentWeb?.webLifeCycle != null) {
            mAgentWeb?.webLifeCycle!!.onResume()
        }
        super.onResume()
    }

    protected override fun onPause() {
        if (mAgentWeb != null && mAgentWeb?.webLifeCycle != null) {
            mAgentWeb?.webLifeCycle!!.onPause()
        }
        super.onPause()
    }

    protected override fun onDestroy() {
        // Clears AgentWeb's disk cache, destroys AgentWeb, turns off JavaScript and destroys the
        // WebView, then drops the reference; any exception is swallowed so that super.onDestroy
        // always runs.
        try {
            AgentWebConfig.clearDiskCache(mContext)
            if (mAgentWeb != null) {
                mAgentWeb?.destroy()
            }
            if (mAgentWeb?.webCreator?.webView != null && mAgentWeb?.webCreator?.webView!!.settings != null) {
                mAgentWeb?.webCreator?.webView!!.settings.javaScriptEnabled = false
            }
            if (mAgentWeb?.webCreator?.webView != null) {
                mAgentWeb?.webCreator?.webView!!.destroy()
            }
            mAgentWeb = null

        } catch (e: Exception) {
        }
        super.onDestroy()
    }
}
