package com.melritor.tioappshell;

import android.graphics.Bitmap;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;
import java.util.List;

/**
 * 网页加载状态：标记 webViewLoadFinish，并通知加载中/完成和出错
 */
public class MyWebViewClient extends WebViewClient {

    public interface OnNotifyWebState {
        void onWebIfErr(String url, boolean isErr);//isErr 为 true 时显示重试页

        void onWebLoadState(String url, boolean isLoadFinish);//isLoadFinish 为 true 表示已加载完成（隐藏加载中）
    }

    private static final List<OnNotifyWebState> onNotifyWebStates = new ArrayList<>();

    public static void addOnNotifyWebState(OnNotifyWebState onNotifyWebState) {
        onNotifyWebStates.add(onNotifyWebState);
    }

    public static void removeOnNotifyWebState(OnNotifyWebState onNotifyWebState) {
        onNotifyWebStates.remove(onNotifyWebState);
    }

    private boolean isErr;

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
        isErr = false;
        view.setTag(R.id.webViewLoadFinish, false);
        for (OnNotifyWebState state : new ArrayList<>(onNotifyWebStates))
            state.onWebLoadState(url, false);
    }

    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        view.setTag(R.id.webViewLoadFinish, true);
        for (OnNotifyWebState state : new ArrayList<>(onNotifyWebStates)) {
            state.onWebLoadState(url, true);
            state.onWebIfErr(url, isErr);
        }
    }

    @Override
    public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
        super.onReceivedError(view, request, error);
        if (request.isForMainFrame())
            isErr = true;
    }
}
