/*
 * Shows one cached or freshly built web page inside a fragment, using the same BaseApplication
 * cache rules as WebActivity. onCreateView builds the layout, listener and web view only once,
 * keeps the root view in a field and returns it on later calls. When the fragment becomes
 * user-visible, setUserVisibleHint moves the shared web view back into this fragment's frame and
 * calls the page's resumeCallback with 0. onResume does the same call when visible. onDestroy
 * unregisters the state listener and clears the web views cached for this URL.
 */
package com.melritor.tioappshell;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;

import java.util.ArrayList;
import java.util.List;

public class WebFragment extends Fragment {

    public WebView webView;
    FrameLayout framelayout;
    RelativeLayout rl_loading;
    RelativeLayout rl_webview_err_page_retry;

    /**
     * Read once during the first onCreateView for the cache lookup, and later for filtering events
     * and for cleanup, so it must hold the address before that call.
     */
    public String url = "";
    /**
     * Root view kept across onCreateView calls, so a recreated view hierarchy reuses the same web
     * view instead of rebuilding it.
     */
    View view;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        try {
            // Only the first call builds anything; later calls return the stored view with no
            // setup.
            if (view == null) {
                view = inflater.inflate(R.layout.fragment_web, container, false);
                this.framelayout = (FrameLayout) view.findViewById(R.id.framelayout);


                rl_webview_err_page_retry = (RelativeLayout) view.findViewById(R.id.rl_webview_err_page_retry);
                rl_webview_err_page_retry.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            webView.reload();
                        } catch (Exception e) {
                            LogUtils.ex(e);
                        }
                    }
                });
                rl_loading = (RelativeLayout) view.findViewById(R.id.rl_loading);
                // Publishes this fragment's URL and view through the same BaseApplication fields
                // that WebActivity uses.
                BaseApplication.getInstance().currShowWebUrl = url;
                BaseApplication.getInstance().currShowWebView = webView;

                // Unlike WebActivity's listener, both callbacks here ignore events for any URL
                // other than this fragment's.
                MyWebViewClient.addOnNotifyWebState(onNotifyWebState = new MyWebViewClient.OnNotifyWebState() {
                    @Override
                    public void onWebIfErr(String toLoadUrl, boolean isErr) {
                        if (TextUtils.isEmpty(toLoadUrl) || !toLoadUrl.equals(url))
                            return;
                        if (rl_webview_err_page_retry != null) {
                            if (isErr)
                                rl_webview_err_page_retry.setVisibility(View.VISIBLE);
                            else {
                                new Handler().postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        rl_webview_err_page_retry.setVisibility(View.GONE);
                                    }
                                }, 400);
                            }
                        }
                    }

                    @Override
                    public void onWebLoadState(String toLoadUrl, boolean isLoadFinish) {
                        if (TextUtils.isEmpty(toLoadUrl) || !toLoadUrl.equals(url))
                            return;
                        rl_loading.setVisibility(isLoadFinish ? View.GONE : View.VISIBLE);
                    }
                });

                // Reuses the cached view or builds and records a new one, and loads a queued URL
                // that is not at the head, just as WebActivity.onCreate does.
                webView = BaseApplication.getInstance().getSpecialCachedWebView(url);
                if (webView == null) {//还没有调用过预加载h5
                    webView = BaseApplication.getInstance().buildWebView(this.getContext());
                    BaseApplication.getInstance().loadUrl(webView, url);
                    BaseApplication.getInstance().url_noPreCacheWebView.put(url, webView);
                } else {
                    if (BaseApplication.getInstance().loadingUrlList.size() > 0 && !BaseApplication.getInstance().loadingUrlList.get(0).equals(url) && BaseApplication.getInstance().loadingUrlList.contains(url)) {
                        BaseApplication.getInstance().loadingUrlList.remove(url);
                        BaseApplication.getInstance().loadUrl(webView, url);
                    } else {
                        boolean isLoadFinish = (webView.getTag(R.id.webViewLoadFinish) != null && (boolean) webView.getTag(R.id.webViewLoadFinish));
                    }
                }
                // The cached view may be attached to another screen, and addView throws for a
                // child that already has a parent.
                if (webView.getParent() != null)
                    ((ViewGroup) webView.getParent()).removeView(webView);
                framelayout.addView(webView);
                ViewGroup videoLayout = (ViewGroup) view.findViewById(R.id.videoLayout);
                View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);
                webChromeClient = new MyWebChromeClient(framelayout, videoLayout, loadingView, webView);
                // Fullscreen changes go through the host activity's window, setting or clearing
                // the fullscreen and keep-screen-on flags.
                webChromeClient.setOnToggledFullscreen(new MyWebChromeClient.ToggledFullscreenCallback() {
                    @Override
                    public void toggledFullscreen(boolean fullscreen) {
                        if (fullscreen) {
                            WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                            attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                            getActivity().getWindow().setAttributes(attrs);
                            if (Build.VERSION.SDK_INT >= 14) {
                                //noinspection all
                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                            }
                        } else {
                            WindowManager.LayoutParams attrs = getActivity().getWindow().getAttributes();
                            attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                            attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                            getActivity().getWindow().setAttributes(attrs);
                            if (Build.VERSION.SDK_INT >= 14) {
                                //noinspection all
                                getActivity().getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                            }
                        }

                    }
                });
                webView.setWebChromeClient(webChromeClient);
            }
        } catch (Exception e) {
            LogUtils.ex(e);
        }
        return view;
    }

    private MyWebChromeClient webChromeClient;
    private MyWebViewClient.OnNotifyWebState onNotifyWebState;

    /**
     * Another screen may have taken the shared web view, so on becoming visible it is moved back
     * into this frame when its parent differs; the page's resumeCallback then receives 0.
     */
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            try {
                if (framelayout != null && webView != null) {
                    ViewGroup webView_parent = ((ViewGroup)webView.getParent());
                    if(!webView_parent.equals(framelayout)) {
                        webView_parent.removeView(webView);
                        framelayout.addView(webView);
                    }
                }
                JSInterface.executeJSFunction(webView, "resumeCallback", new ArrayList<Object>() {
                    {
                        add(0);
                    }
                });
            } catch (Exception e) {
                LogUtils.ex(e);
            }
        }
    }

    /**
     * Performs the same cache cleanup as WebActivity.finish, plus unregistering the load listener.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        MyWebViewClient.removeOnNotifyWebState(onNotifyWebState);
        BaseApplication.getInstance().url_noPreCacheWebView.remove(url);
        List<String> needClearUrlList = BaseApplication.getInstance().parentUrl_nativeLoadDataUrlList.get(url);
        if (needClearUrlList != null && needClearUrlList.size() > 0)
            BaseApplication.getInstance().clearCachedTempWebView(needClearUrlList);
        needClearUrlList = BaseApplication.getInstance().parentUrl_fixUrlList.get(url);
        if (needClearUrlList != null && needClearUrlList.size() > 0)
            BaseApplication.getInstance().clearCachedTempWebView(needClearUrlList);
    }


    /**
     * Re-points the shared current URL and view at this fragment, and calls resumeCallback(0) only
     * when the fragment is user-visible.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this.getContext());
        webView.onResume();
        try {
            BaseApplication.getInstance().currShowWebUrl = url;
            BaseApplication.getInstance().currShowWebView = webView;
            if (webView.getTag(R.id.webViewLoadFinish) != null && (boolean) webView.getTag(R.id.webViewLoadFinish))
                rl_loading.setVisibility(View.GONE);
            else
                rl_loading.setVisibility(View.GONE);
            if (getUserVisibleHint()) {
                JSInterface.executeJSFunction(webView, "resumeCallback", new ArrayList<Object>() {
                    {
                        add(0);
                    }
                });
            }
        } catch (Exception e) {
            LogUtils.ex(e);
        }
    }

    /**
     * Unlike WebActivity, this reports the pause to analytics but leaves the web view running.
     */
    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this.getContext());
    }

    /**
     * Forwards every result, with no request-code filter, to UMShareAPI.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        UMShareAPI.get(getContext()).onActivityResult(requestCode, resultCode, intent);
    }

}
