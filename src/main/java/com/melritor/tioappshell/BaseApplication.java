package com.melritor.tioappshell;

import android.annotation.SuppressLint;
import android.app.Application;
import android.content.Context;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 应用基类：保存当前显示的网页，并缓存打开过的 WebView
 */
public class BaseApplication extends Application {
    private static BaseApplication instance;

    public String currShowWebUrl = "";//当前显示的网页地址
    public WebView currShowWebView;//当前显示的 WebView
    public Map<String, WebView> url_noPreCacheWebView = new HashMap<>();//页面打开时才创建的 WebView（地址 -> WebView）
    public Map<String, List<String>> parentUrl_nativeLoadDataUrlList = new HashMap<>();//父页面关闭时要清除的子页面地址
    public Map<String, List<String>> parentUrl_fixUrlList = new HashMap<>();//父页面关闭时要清除的固定页面地址
    public List<String> loadingUrlList = new ArrayList<>();//排队等待加载的地址，第一个为正在加载的

    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }

    /**
     * 取已缓存的该地址的 WebView，没有则返回 null
     */
    public WebView getSpecialCachedWebView(String url) {
        if (url == null)
            return null;
        return url_noPreCacheWebView.get(url);
    }

    /**
     * 创建 WebView：开启 JS，设置 MyWebViewClient 和 JS 接口
     */
    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public WebView buildWebView(Context context) {
        WebView webView = new WebView(context);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setAllowFileAccess(true);
        webView.setWebViewClient(new MyWebViewClient());
        webView.addJavascriptInterface(new JSInterface(), "JSInterface");
        return webView;
    }

    /**
     * 加载地址（加载完成前 webViewLoadFinish 标记为 false）
     */
    public void loadUrl(WebView webView, String url) {
        if (webView == null || url == null)
            return;
        webView.setTag(R.id.webViewLoadFinish, false);
        webView.loadUrl(url);
    }

    /**
     * 清除这些地址缓存的 WebView
     */
    public void clearCachedTempWebView(List<String> urlList) {
        for (String url : new ArrayList<>(urlList)) {
            loadingUrlList.remove(url);
            WebView webView = url_noPreCacheWebView.remove(url);
            if (webView == null)
                continue;
            if (webView.getParent() != null)
                ((ViewGroup) webView.getParent()).removeView(webView);
            webView.destroy();
        }
    }
}
