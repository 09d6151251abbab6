/*
 * Shows a web page in a WebView under a title bar. The launching intent supplies the URL and an
 * optional string resource id for the title, and the screen closes when the URL is empty.
 * processLogic loads the URL, turns on JavaScript and installs a WebViewClient that shows the
 * loading indicator while a page loads and hides it when the page finishes. Navigations to js:
 * URLs are intercepted instead of loaded, and for the webview authority their function query
 * parameter is dispatched by doJsFunction.
 */
package com.taltalia.core.ui.activity

import android.annotation.TargetApi
import android.graphics.Bitmap
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.webkit.WebResourceRequest
import android.webkit.WebSettings
import android.webkit.WebView
import android.webkit.WebViewClient

import com.qing.mvpart.mvp.IPresenter
import com.taltalia.core.databinding.PublicActivityWebCommonBinding
import com.taltalia.eye.publico.base.SimpleIPresenter
import com.taltalia.eye.publico.base.TitlebarBaseActivity
import com.taltalia.qvlib.util.LogUtil

class WebCommonActivity : TitlebarBaseActivity<PublicActivityWebCommonBinding, IPresenter>() {

    override fun getViewBinding(): PublicActivityWebCommonBinding {
        return PublicActivityWebCommonBinding.inflate(layoutInflater)
    }

    override fun initView(savedInstanceState: Bundle?) {

    }

    override fun createPresenter(): IPresenter {
        return SimpleIPresenter
    }

    override fun processLogic() {
        // A missing extra becomes an empty string, so absent and empty URLs take the same early
        // exit below.
        val targetUrl = intent.getStringExtra(INTENT_TARGET_URL) ?: ""
        // -1 stands for no title id; it is checked before getString, so a missing extra leaves the
        // title bar blank instead of looking up resource -1.
        val titleId = intent.getIntExtra(INTENT_TITLE, -1)
        if (TextUtils.isEmpty(targetUrl)) {
            LogUtil.e("url is null")
            finish()
            return
        }

        val title = if (titleId != -1)
            getString(titleId)
        else ""
        setTitlebar(title)

        binding.publicWebview.loadUrl(targetUrl)
        //确保支持JavaScript
        val settings = binding.publicWebview.settings
        settings.javaScriptEnabled = true

        //WebView加载完成
        binding.publicWebview.webViewClient = object : WebViewClient() {
            override fun onPageFinished(view: WebView, url: String) {
                super.onPageFinished(view, url)
                // Loading UI is only touched while isViewAttached reports true.
                if (!isViewAttached()) return
                hideLoading()
            }

            override fun onPageStarted(view: WebView, url: String, favicon: Bitmap?) {
                super.onPageStarted(view, url, favicon)
                if (!isViewAttached()) return
                showLoading()
            }

            // Returning true stops the WebView from loading the URL; while the view is not
            // attached, every navigation is stopped.
            @TargetApi(Build.VERSION_CODES.LOLLIPOP)
            override fun shouldOverrideUrlLoading(view: WebView, request: WebResourceRequest): Boolean {
                //判断非空并且uri协议为js的情况
                if (!isViewAttached()) return true
                val uri = request.url
                if (uri.scheme != null && uri.scheme == "js") {
                    if ("webview" == uri.authority) {
                        val function = uri.getQueryParameter("function")
                        LogUtil.i("click: $function")
                        doJsFunction(function)
                    }
                    return true
                }
                // Other schemes keep the WebView's default handling.
                return super.shouldOverrideUrlLoading(view, request)
            }
        }
    }

    private fun doJsFunction(function: String?) {
        // A missing function parameter is ignored, and names other than sendLog match no branch
        // and do nothing.
        function ?: return
        when (function) {
            "sendLog" -> {
                startActivity(AppReportActivity::class.java)
            }
        }
    }

    override fun setListener() {
        // LOAD_DEFAULT lets the WebView use cached resources while they are valid and fetch from
        // the network otherwise.
        binding.publicWebview.settings.cacheMode = WebSettings.LOAD_DEFAULT
    }

    companion object {
        const val INTENT_TARGET_URL = "intent_target_url"
        const val INTENT_TITLE = "intent_title"
    }
}
