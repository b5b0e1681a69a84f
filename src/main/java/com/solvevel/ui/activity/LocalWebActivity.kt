/*
 * Displays an HTML string from the launching intent's "ContentInfo" extra in a WebView, under a
 * title from the "title" extra.
 */
package com.solvevel.ui.activity

import android.webkit.WebView
import com.solvevel.R
import com.solvevel.ui.base.BaseActivity

/**
 * 本地Html
 */
class LocalWebActivity : BaseActivity() {

    override fun getLayoutResId(): Int {
        return R.layout.activity_local_web
    }

    override fun initView() {
        var titleStr = intent.getStringExtra("title");

        // A missing or empty title falls back to the default heading.
        if (titleStr.isNullOrEmpty()) {
            titleStr = "详情"
        }
        initTitle(titleStr)
    }

    override fun initData() {
        var content = intent.getStringExtra("ContentInfo")
        var webView = findViewById<WebView>(R.id.webView)
        // With a null base URL the page loads as about:blank, so relative links and resources have
        // no site to resolve against.
        webView.loadDataWithBaseURL(null, content, "text/html", "UTF-8", null)
    }

    override fun initListener() {
    }

}
