package com.melritor.tioappshell;

import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.FrameLayout;

/**
 * 网页全屏播放视频（视频放到 videoLayout，网页布局隐藏），并回传网页标题
 */
public class MyWebChromeClient extends WebChromeClient {

    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }

    public interface OnReceiverTitle {
        void onReceiverTitle(WebView view, String title);
    }

    private final FrameLayout content;//非全屏时显示网页的布局
    private final ViewGroup videoLayout;//全屏视频的布局
    private final View loadingView;//视频缓冲时显示
    private View videoView;
    private CustomViewCallback videoViewCallback;
    private ToggledFullscreenCallback toggledFullscreenCallback;
    private OnReceiverTitle onReceiverTitle;

    public MyWebChromeClient(FrameLayout content, ViewGroup videoLayout, View loadingView, WebView webView) {
        this.content = content;
        this.videoLayout = videoLayout;
        this.loadingView = loadingView;
    }

    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        this.toggledFullscreenCallback = callback;
    }

    public void setOnReceiverTitle(OnReceiverTitle onReceiverTitle) {
        this.onReceiverTitle = onReceiverTitle;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        if (videoView != null) {
            callback.onCustomViewHidden();
            return;
        }
        videoView = view;
        videoViewCallback = callback;
        content.setVisibility(View.INVISIBLE);
        videoLayout.addView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        videoLayout.setVisibility(View.VISIBLE);
        if (toggledFullscreenCallback != null)
            toggledFullscreenCallback.toggledFullscreen(true);
    }

    @Override
    public void onHideCustomView() {
        if (videoView == null)
            return;
        videoLayout.removeView(videoView);
        videoLayout.setVisibility(View.GONE);
        content.setVisibility(View.VISIBLE);
        videoViewCallback.onCustomViewHidden();
        videoView = null;
        videoViewCallback = null;
        if (toggledFullscreenCallback != null)
            toggledFullscreenCallback.toggledFullscreen(false);
    }

    @Override
    public View getVideoLoadingProgressView() {
        if (loadingView == null)
            return super.getVideoLoadingProgressView();
        loadingView.setVisibility(View.VISIBLE);
        return loadingView;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {
        super.onReceivedTitle(view, title);
        if (onReceiverTitle != null && title != null)
            onReceiverTitle.onReceiverTitle(view, title);
    }
}
