/*
 * Shows a web page in a full-screen WebView, opened through startAct with a URL and title passed
 * as intent extras. onCreate sets up the WebView settings, attaches the client and the JavaScript
 * bridge, adds a lang query to the URL and loads it. The client's callbacks share the loadFail
 * flag: it is cleared when a page starts, set by a main-frame error and read when the page
 * finishes, to choose between hiding the WebView and showing the normal page state. Back steps
 * through the WebView history before closing the screen, and onDestroy destroys the WebView.
 */
package com.lannero.slumber.android.ui

import android.annotation.SuppressLint
import android.app.Activity
import android.graphics.Bitmap
import android.os.Bundle
import android.view.View
import android.webkit.JavascriptInterface
import android.webkit.WebResourceError
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient
import android.widget.ImageView

import com.common.utils.Log
import com.lannero.slumber.android.R
import com.lannero.slumber.android.databinding.ActivityWebviewBinding
import com.lannero.slumber.android.ktx.invisible
import com.lannero.slumber.android.ktx.visible
import com.lannero.slumber.android.ui.base.BaseActivity
import com.lannero.slumber.android.ui.base.BaseVM
import com.lannero.slumber.android.util.LanguageUtil
import com.lannero.slumber.android.util.PageController
import com.lannero.slumber.android.widget.PageState
import com.lannero.slumber.android.widget.PageStateView
import com.lannero.slumber.lib_base.appContext

class WebViewAct : BaseActivity<ActivityWebviewBinding, BaseVM>() {
    companion object {
        /**
         * Puts url and title under the keys "URL" and "TITLE", which onCreate reads back, and
         * opens this activity through PageController.
         */
        fun startAct(activity: Activity, url: String, title: String) {
            val bundle = Bundle()
            bundle.putString("URL", url)
            bundle.putString("TITLE", title)
            PageController.getInstance().startActivity(activity, WebViewAct::class.java, bundle)
        }
    }

    /**
     * Written by onPageStarted and onReceivedError and read by onPageFinished, so a failure seen
     * during one load is not carried over to the next.
     */
    private var loadFail = false
    private val webViewClient = object : WebViewClient() {
        override fun onPageStarted(view: WebView?, url: String?, favicon: Bitmap?) {
            super.onPageStarted(view, url, favicon)
            loadFail = false
        }

        // onPageFinished is still called after a failed load, so the flag decides whether the
        // WebView stays hidden or is shown with the NORMAL state.
        override fun onPageFinished(view: WebView?, url: String?) {
            super.onPageFinished(view, url)
            if (loadFail) {
                findViewById<WebView>(R.id.web_view).invisible()
            } else {
                findViewById<WebView>(R.id.web_view).visible()
                findViewById<PageStateView>(R.id.PageStateViewAct).showPageState(PageState.NORMAL)
            }
        }

        override fun onReceivedError(view: WebView?, request: WebResourceRequest?, error: WebResourceError?) {
            super.onReceivedError(view, request, error)
            if (request != null) {
                // Only main-frame failures hide the page; a failing subresource such as an image
                // leaves the rest of the page visible.
                if (request.isForMainFrame) {
                    findViewById<WebView>(R.id.web_view).invisible()
                    loadFail = true
                }
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        findViewById<PageStateView>(R.id.PageStateViewAct).showPageState(PageState.NORMAL)
        setContentViewItem(R.layout.activity_webview)
        webViewSetting()
        findViewById<WebView>(R.id.web_view).webViewClient = webViewClient
        // Exposes a JSHook to page scripts as window.android, so a script can call
        // android.handleData with a string.
        findViewById<WebView>(R.id.web_view).addJavascriptInterface(JSHook(), "android")
        webViewEvent()
        intent.extras?.let {
            val url = it.getString("URL")
            title = it.getString("TITLE")
            var webUrl="${url}?lang=${LanguageUtil.getLocalLanguage(appContext)}-${LanguageUtil.getLocalCountry()}"
            findViewById<WebView>(R.id.web_view).loadUrl(webUrl)
        }
        // The back icon is inside the il_title view, so it is looked up within that view.
        findViewById<View>(R.id.il_title).run {
            findViewById<ImageView>(R.id.iv_backLeft).setOnClickListener {
                finishAfterTransition()
            }
        }
        findViewById<WebView>(R.id.web_view).setBackgroundColor(0xFF000000.toInt())
    }

    private fun webViewEvent() {
        if (findViewById<WebView>(R.id.web_view)==null)return
        // Long clicks are consumed so the default WebView context menu does not appear
        findViewById<WebView>(R.id.web_view).setOnLongClickListener { v ->
            (v as WebView).hitTestResult.type
            return@setOnLongClickListener true
        }
    }



    @SuppressLint("SetJavaScriptEnabled")
    private fun webViewSetting() {
        if (findViewById<WebView>(R.id.web_view)==null)return
        findViewById<WebView>(R.id.web_view).settings.let {
            it.javaScriptEnabled = true
            it.cacheMode = WebSettings.LOAD_DEFAULT
            it.setRenderPriority(WebSettings.RenderPriority.HIGH)
            // 30 * 1024 * 1024 is 31,457,280 bytes, which is 30 MiB.
            it.setAppCacheMaxSize(30L * 1024 * 1024)
            // The database path and the app cache path both point to this folder in the app's
            // internal files directory.
            val appCachePath: String = filesDir.absolutePath + "/webViewCache/"
            it.javaScriptCanOpenWindowsAutomatically = true
            it.loadsImagesAutomatically = true
            it.setDatabasePath(appCachePath)
            it.setAppCachePath(appCachePath)
            it.domStorageEnabled = true
            it.allowFileAccess = true
            it.databaseEnabled = true
            it.setAppCacheEnabled(true)
            it.setSupportZoom(false)
            it.builtInZoomControls = false
            it.displayZoomControls = true
        }
    }

    /**
     * If the WebView has history, back loads the previous page; otherwise the activity handles
     * back as usual.
     */
    override fun onBackPressed() {
        if (findViewById<WebView>(R.id.web_view)==null){
            super.onBackPressed()
            return
        }

        if (findViewById<WebView>(R.id.web_view).canGoBack()) {
            findViewById<WebView>(R.id.web_view).goBack()
        } else {
            super.onBackPressed()
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (findViewById<WebView>(R.id.web_view)==null)return
        // Releases the WebView's resources once the activity is being destroyed.
        findViewById<WebView>(R.id.web_view).destroy()
    }

    override fun hasTitleLayout(): Boolean {
        return false
    }

    class JSHook {
        @JavascriptInterface
        fun handleData(params: String) {
            Log.logd("JS交互:$params")
        }
    }
}
