/*
 * Loads each clicked URL in the same WebView, and returning true keeps the system from handling
 * it.
 */
package com.solvevel.ui.activity

import android.webkit.WebView
import android.webkit.WebViewClient

class HangQingDetailActivityLinkWebViewClient : WebViewClient() {
    override fun shouldOverrideUrlLoading(view: WebView?, url: String?): Boolean {
        view?.loadUrl(url)
        return true
    }
}
