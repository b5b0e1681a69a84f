/*
 * Hosts one web page in a portrait activity that is set up entirely from intent extras, which the
 * static go and main launchers fill in. onCreate reads the optional splash, title-bar and URL
 * extras, then reuses a WebView cached by BaseApplication for that URL or builds and loads a new
 * one. It moves that view into the frame layout and attaches a chrome client for fullscreen video
 * and page titles. A listener registered with MyWebViewClient drives the loading and error
 * overlays until onDestroy removes it. BaseApplication's currShowWebUrl and currShowWebView are
 * reset on create and on each resume, and onBackPressed reads them; finish clears the cached web
 * views tied to this URL.
 */
package com.melritor.tioappshell;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.DrawableRes;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.ArrayList;
import java.util.List;

public class WebActivity extends BaseWebActivity {
    /**
     * Extra keys that onCreate and isFollowBar read and that the go and main launchers write, so
     * renaming one changes both sides.
     */
    public static final String key_url = "key_url";
    public static final String key_show_title = "key_show_title";
    public static final String key_show_title_bgcolor = "key_show_title_bgcolor";
    public static final String key_show_title_text_color = "key_show_title_text_color";
    public static final String key_show_title_backicon = "key_show_title_backicon";
    public static final String key_main = "key_main";
    public static final String key_splash = "key_splash";
    public static final String key_splash_delay = "key_splash_delay";
    public static final String key_is_followbar = "key_is_followbar";
    public static String currentPageurl = "";

    /**
     * Enables the two-press exit in onBackPressed; set from key_main in onCreate and overwritten
     * by judgeBack on local asset pages.
     */
    protected boolean isMain = false;
    /**
     * Page address from key_url; it keys this page in the BaseApplication caches and filters the
     * error callbacks.
     */
    public String url = "";

    public WebView webView;

    FrameLayout framelayout;
    RelativeLayout rl_loading;
    RelativeLayout rl_webview_err_page_retry;

    /**
     * Shows a long toast for success, for failure with the throwable's message, or for cancel;
     * onStart does nothing.
     */
    public UMShareListener shareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA platform) {
            Toast.makeText(WebActivity.this, "成功了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onError(SHARE_MEDIA platform, Throwable t) {
            Toast.makeText(WebActivity.this, "失败" + t.getMessage(), Toast.LENGTH_LONG).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA platform) {
            Toast.makeText(WebActivity.this, "取消了", Toast.LENGTH_LONG).show();
        }

        @Override
        public void onStart(SHARE_MEDIA platform) {
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Locks the activity to portrait before the base class sets up the window.
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        super.onCreate(savedInstanceState);
        UMShareAPI.init(this, null);

        setContentView(R.layout.activity_web);
        this.framelayout = (FrameLayout) findViewById(R.id.framelayout);

        rl_webview_err_page_retry = (RelativeLayout) findViewById(R.id.rl_webview_err_page_retry);
        // The retry overlay reloads the current web view; any exception, such as the view not
        // being built yet, is logged rather than thrown.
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
        rl_loading = (RelativeLayout) findViewById(R.id.rl_loading);

        // A splash resource of 0 means no splash; the delay defaults to 3000 ms, so go(url, res,
        // 2000, false) shows the image for 2 s and then hides it.
        final int splashRes = getIntent().getIntExtra(key_splash, 0);
        final int splashDelay = getIntent().getIntExtra(key_splash_delay, 3000);
        if (splashRes > 0) {
            final ImageView img_splash = (ImageView) findViewById(R.id.img_splash);
            img_splash.setVisibility(View.VISIBLE);
            img_splash.setImageResource(splashRes);
            // The Handler is created in onCreate on the main thread, so handleMessage hides the
            // image on the UI thread once the delay passes.
            new Handler() {
                @Override
                public void handleMessage(Message msg) {
                    img_splash.setVisibility(View.GONE);
                }
            }.sendEmptyMessageDelayed(0, splashDelay);
        }
        isMain = getIntent().getBooleanExtra(key_main, false);

        // Any non-null title, even an empty one, shows the title bar; colour and icon extras of 0
        // keep the layout's defaults, so a colour value of 0 cannot be requested.
        final String title = getIntent().getStringExtra(key_show_title);
        if (title != null) {
            View layout_title = findViewById(R.id.layout_title);
            layout_title.setVisibility(View.VISIBLE);
            int titleBgColor = getIntent().getIntExtra(key_show_title_bgcolor, 0);
            if (titleBgColor != 0) {
                layout_title.setBackgroundColor(titleBgColor);
            }
            ImageView img_title_left = (ImageView) findViewById(R.id.img_title_left);
            int backicon = getIntent().getIntExtra(key_show_title_backicon, 0);
            if(backicon != 0){
                img_title_left.setImageResource(backicon);
            }
            // The title-bar back icon finishes the activity directly and ignores web history.
            img_title_left.setOnClickListener(view -> WebActivity.this.finish());
            TextView txt_title = (TextView) findViewById(R.id.txt_title);
            txt_title.setText(title);
            int titleTextcolor = getIntent().getIntExtra(key_show_title_text_color, 0);
            if (titleTextcolor != 0) {
                txt_title.setTextColor(titleTextcolor);
            }
        }

        // All web setup shares one try block, so a failure is logged and the activity stays with
        // whatever views were built before it.
        try {
            url = getIntent().getStringExtra(key_url);//获取页面地址
            BaseApplication.getInstance().currShowWebUrl = url;
            BaseApplication.getInstance().currShowWebView = webView;

            // Kept in onNotifyWebState so that onDestroy can unregister it from the static
            // registry that receives MyWebViewClient's notifications.
            MyWebViewClient.addOnNotifyWebState(onNotifyWebState = new MyWebViewClient.OnNotifyWebState() {
                @Override
                public void onWebIfErr(String toLoadUrl, boolean isErr) {
                    // Only errors for this activity's own URL move the overlay; a non-error report
                    // hides it after 400 ms.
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
                    // Unlike onWebIfErr, this checks only that the URL is not empty, so load
                    // events for any URL toggle this activity's loading overlay.
                    if (TextUtils.isEmpty(toLoadUrl))
                        return;
                    rl_loading.setVisibility(isLoadFinish ? View.GONE : View.VISIBLE);
                    if (isLoadFinish) {
                        // When loading finishes, the page's createCallback runs with no arguments;
                        // an isGotoNews extra also calls goToNews once, and resetting the extra
                        // stops later loads from repeating it.
                        JSInterface.executeJSFunction(WebActivity.this.webView, "createCallback", null);

                        boolean isGotoNews = getIntent().getBooleanExtra("isGotoNews", false);
                        LogUtils.v("isGotoNews" + isGotoNews);
                        if (isGotoNews) {
                            JSInterface.executeJSFunction(webView, "goToNews", null);
                            getIntent().putExtra("isGotoNews", false);

                        }
                    }
                }
            });

            // Reuses a web view that BaseApplication cached for this URL; otherwise it builds one,
            // loads it and records it in url_noPreCacheWebView, which finish later clears.
            webView = BaseApplication.getInstance().getSpecialCachedWebView(url);
            if (webView == null) {//还没有调用过预加载h5
                webView = BaseApplication.getInstance().buildWebView(this);
                BaseApplication.getInstance().loadUrl(webView, url);
                BaseApplication.getInstance().url_noPreCacheWebView.put(url, webView);
            } else {
                // A cached view whose URL is still queued in loadingUrlList, but not at the head,
                // leaves the queue and loads now; with the list [A, B] and url B, B is removed and
                // loaded here, while with url A nothing reloads.
                if (BaseApplication.getInstance().loadingUrlList.size() > 0 && !BaseApplication.getInstance().loadingUrlList.get(0).equals(url) && BaseApplication.getInstance().loadingUrlList.contains(url)) {
                    BaseApplication.getInstance().loadingUrlList.remove(url);
                    BaseApplication.getInstance().loadUrl(webView, url);
                } else {
                    boolean isLoadFinish = (webView.getTag(R.id.webViewLoadFinish) != null && (boolean) webView.getTag(R.id.webViewLoadFinish));
                }
            }
            // A cached web view may still be attached elsewhere, and addView throws if the child
            // already has a parent, so it is detached first.
            if (webView.getParent() != null)
                ((ViewGroup) webView.getParent()).removeView(webView);
            framelayout.addView(webView);
            ViewGroup videoLayout = (ViewGroup) findViewById(R.id.videoLayout);
            View loadingView = getLayoutInflater().inflate(R.layout.view_loading_video, null);
            // The chrome client gets the frame, the video container and a loading view so it can
            // swap a fullscreen video view in and out.
            webChromeClient = new MyWebChromeClient(framelayout, videoLayout, loadingView, webView);
            webChromeClient.setOnToggledFullscreen(new MyWebChromeClient.ToggledFullscreenCallback() {
                @Override
                public void toggledFullscreen(boolean fullscreen) {
                    // Entering fullscreen sets the fullscreen and keep-screen-on flags and dims
                    // the system bars; leaving clears the same flags and restores the bars.
                    if (fullscreen) {
                        WindowManager.LayoutParams attrs = getWindow().getAttributes();
                        attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
                        attrs.flags |= WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                        getWindow().setAttributes(attrs);
                        if (Build.VERSION.SDK_INT >= 14) {
                            //noinspection all
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LOW_PROFILE);
                        }
                    } else {
                        WindowManager.LayoutParams attrs = getWindow().getAttributes();
                        attrs.flags &= ~WindowManager.LayoutParams.FLAG_FULLSCREEN;
                        attrs.flags &= ~WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
                        getWindow().setAttributes(attrs);
                        if (Build.VERSION.SDK_INT >= 14) {
                            //noinspection all
                            getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_VISIBLE);
                        }
                    }

                }
            });
            // The page's own title is used only when the title extra is missing or empty; a
            // 14-character title becomes its first 10 characters plus "...".
            webChromeClient.setOnReceiverTitle((view, s) -> {
                if (title == null || title.isEmpty()) {
                    if (s.length() > 10) {
                        s = s.substring(0, 10) + "...";
                    }

                    TextView txt_title = (TextView) findViewById(R.id.txt_title);
                    txt_title.setText(s);
                }

            });
            webView.setWebChromeClient(webChromeClient);
        } catch (Exception e) {
            LogUtils.ex(e);
        }

    }

    private MyWebChromeClient webChromeClient;
    private MyWebViewClient.OnNotifyWebState onNotifyWebState;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener so the static registry stops calling into a destroyed activity.
        MyWebViewClient.removeOnNotifyWebState(onNotifyWebState);
    }

    @Override
    protected boolean isFollowBar() {
        // Tells the base class whether to follow the bar, taken from key_is_followbar and false by
        // default.
        return getIntent().getBooleanExtra(key_is_followbar, false);
    }

    /**
     * Runs on every finish, whether from the title bar or from a back press; it drops this URL's
     * uncached view and asks BaseApplication to clear the web views listed under this URL in both
     * parent maps.
     */
    @Override
    public void finish() {
        super.finish();
        BaseApplication.getInstance().url_noPreCacheWebView.remove(url);
        List<String> needClearUrlList = BaseApplication.getInstance().parentUrl_nativeLoadDataUrlList.get(url);
        if (needClearUrlList != null && needClearUrlList.size() > 0)
            BaseApplication.getInstance().clearCachedTempWebView(needClearUrlList);
        needClearUrlList = BaseApplication.getInstance().parentUrl_fixUrlList.get(url);
        if (needClearUrlList != null && needClearUrlList.size() > 0)
            BaseApplication.getInstance().clearCachedTempWebView(needClearUrlList);
    }

    /**
     * Posting through the web view runs onHideCustomView on the UI thread, whichever thread calls
     * this; if no web view exists yet, nothing happens.
     */
    public void notifyVideoEnd() {
        if (webView != null)
            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (webChromeClient != null)
                        webChromeClient.onHideCustomView();
                }
            });
    }

    /**
     * setFlags with the FLAG_FULLSCREEN mask changes only that bit, so visible passes 0 and clears
     * it.
     */
    private void setStatusBarVisibility(boolean visible) {
        int flag = visible ? 0 : WindowManager.LayoutParams.FLAG_FULLSCREEN;
        getWindow().setFlags(flag, WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }


    /**
     * Black container that consumes every touch, so no touches reach the views beneath it.
     */
    static class FullscreenHolder extends FrameLayout {

        public FullscreenHolder(Context ctx) {
            super(ctx);
            setBackgroundColor(ctx.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent evt) {
            return true;
        }

    }

    /**
     * Set in onRestart and cleared in onResume, so resumeCallback fires only on return from the
     * stopped state and never on first launch.
     */
    private boolean isRestart;

    /**
     * Time of the last "press again to exit" toast, which starts the 2000 ms window for a second
     * press.
     */
    private long lastClickTime = 0L;

    @Override
    public void onBackPressed() {

        // A local asset page with a registered goBackJsCallback has its isMain recomputed from its
        // URL. Non-main routes pass (0, a success text) to that callback on currShowWebView. Main
        // routes step back through web history or use the two-press exit, which also kills the
        // process.
        if (!TextUtils.isEmpty(JSInterface.goBackJsCallback) && webView.getUrl() != null && webView.getUrl().startsWith("file:///android_asset")) {

            judgeBack(webView.getUrl());
            if (!isMain) {
                JSInterface.executeJSFunction(BaseApplication.getInstance().currShowWebView,
                        JSInterface.goBackJsCallback, new ArrayList<Object>() {
                            {
                                add(0);
                                add("成功");
                            }
                        }
                );
            } else {

                // Steps back in history only while the view's current URL equals currShowWebUrl.
                if (webView.canGoBack() && webView.getUrl().equals(BaseApplication.getInstance().currShowWebUrl))
                    webView.goBack();
                else if (isMain && System.currentTimeMillis() - lastClickTime >= 2000) {
                    lastClickTime = System.currentTimeMillis();
                    PopTipUtils.showToast("连续点击两次返回按钮，可退出应用");
                } else {
                    super.onBackPressed();
                    android.os.Process.killProcess(android.os.Process.myPid());
                }
            }
        } else if (webView.canGoBack() && webView.getUrl().equals(BaseApplication.getInstance().currShowWebUrl))
            webView.goBack();
        else {
            // With the CanBack extra false, back calls the page function named by the JsCallback
            // extra instead of leaving.
            if (!getIntent().getBooleanExtra("CanBack", true)) {
                JSInterface.executeJSFunction(webView, getIntent().getStringExtra("JsCallback"), null);
            } else if (isMain && System.currentTimeMillis() - lastClickTime >= 2000) {
                lastClickTime = System.currentTimeMillis();
                PopTipUtils.showToast("连续点击两次返回按钮，可退出应用");
            } else
                super.onBackPressed();
        }

    }

    /**
     * isMain becomes true only for these five exact hash routes; any other string, such as the
     * same route with a query, gives false, overriding key_main.
     */
    private void judgeBack(String url) {
        this.isMain = false;
        switch (url) {
            case "file:///android_asset/index.html#/":
            case "file:///android_asset/index.html#/home":
            case "file:///android_asset/index.html#/lottery":
            case "file:///android_asset/index.html#/record":
            case "file:///android_asset/index.html#/personal":
                this.isMain = true;
                break;
            default:
                this.isMain = false;
                break;
        }

    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
        webView.onResume();
        try {
            // Points the shared current URL and view back at this page when it returns to the
            // front.
            BaseApplication.getInstance().currShowWebUrl = url;
            BaseApplication.getInstance().currShowWebView = webView;
            // A missing webViewLoadFinish tag counts as not finished, so the loading overlay stays
            // visible.
            if (webView.getTag(R.id.webViewLoadFinish) != null && (boolean) webView.getTag(R.id.webViewLoadFinish))
                rl_loading.setVisibility(View.GONE);
            else
                rl_loading.setVisibility(View.VISIBLE);

        } catch (Exception e) {
            LogUtils.ex(e);
        }
        if (isRestart) {
            JSInterface.executeJSFunction(WebActivity.this.webView, "resumeCallback", null);
            isRestart = false;
        }
    }

    @Override
    protected void onRestart() {
        super.onRestart();
        isRestart = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
        webView.onPause();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results for REQUEST_CODE_SCAN are kept away from the share SDK; every other result is
        // forwarded to UMShareAPI.
        if (requestCode != REQUEST_CODE_SCAN)
            UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Opens a page with a title bar that uses the layout's default colours and icon.
     */
    public static void go(String webUrl, String title) {
        Intent intent = new Intent();
        intent.putExtra(key_show_title, title);
        intent.putExtra(key_url, webUrl);
        PageUtils.startActivity(WebActivity.class, intent);
    }

    /**
     * Passing 0 for a colour or the icon keeps the default, as onCreate skips zero values.
     */
    public static void go(String webUrl, String title, int bgcolor, int titleTextcolor, @DrawableRes int backicon) {
        Intent intent = new Intent();
        intent.putExtra(key_show_title, title);
        intent.putExtra(key_show_title_bgcolor, bgcolor);
        intent.putExtra(key_show_title_text_color, titleTextcolor);
        intent.putExtra(key_show_title_backicon, backicon);
        intent.putExtra(key_url, webUrl);
        PageUtils.startActivity(WebActivity.class, intent);
    }

    /**
     * Opens a page behind a splash image; no title extra is set, so the title bar stays hidden
     * unless the page reports a title.
     */
    public static void go(String webUrl, int splashRes, int splashDelay, boolean isFollowBar) {
        Intent intent = new Intent();
        intent.putExtra(key_splash, splashRes);
        intent.putExtra(key_splash_delay, splashDelay);
        intent.putExtra(key_is_followbar, isFollowBar);
        intent.putExtra(key_url, webUrl);
        PageUtils.startActivity(WebActivity.class, intent);
    }

    /**
     * newTask adds FLAG_ACTIVITY_NEW_TASK, which Android requires when an activity is started from
     * a context that is not an activity.
     */
    public static void go(String url, boolean newTask) {
        Log.e("请求地址==", url);
        Intent intent = new Intent();
        if (newTask)
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        intent.putExtra(key_url, url);
        PageUtils.startActivity(WebActivity.class, intent);
    }

    /**
     * Opens a page with key_main set, which turns on the two-press exit on back.
     */
    public static void main(String webUrl) {
        Intent intent = new Intent();
        intent.putExtra(key_url, webUrl);
        intent.putExtra(key_main, true);
        PageUtils.startActivity(WebActivity.class, intent);
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }
}
