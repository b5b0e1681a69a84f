package com.melritor.tioappshell;

import android.os.Looper;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import org.json.JSONObject;

import java.util.List;

/**
 * 原生与网页 JS 的交互（以 "JSInterface" 名加到 WebView）
 */
public class JSInterface {
    public static String goBackJsCallback = "";//返回键时调用的 JS 方法名
    public static String scaneJsCallback = "";//扫码结果回传的 JS 方法名

    /**
     * 网页设置返回键回调的 JS 方法名
     */
    @JavascriptInterface
    public void setGoBackJsCallback(String callback) {
        goBackJsCallback = callback;
    }

    /**
     * 网页设置扫码结果回调的 JS 方法名
     */
    @JavascriptInterface
    public void setScaneJsCallback(String callback) {
        scaneJsCallback = callback;
    }

    /**
     * 调用网页的 JS 方法 functionName(params...)，字符串参数会加引号转义
     */
    public static void executeJSFunction(final WebView webView, String functionName, List<Object> params) {
        if (webView == null || TextUtils.isEmpty(functionName))
            return;
        StringBuilder js = new StringBuilder(functionName).append("(");
        if (params != null) {
            for (int i = 0; i < params.size(); i++) {
                Object param = params.get(i);
                if (i > 0)
                    js.append(",");
                js.append(param instanceof String ? JSONObject.quote((String) param) : String.valueOf(param));
            }
        }
        js.append(")");
        final String script = js.toString();
        if (Looper.myLooper() == Looper.getMainLooper()) {
            webView.evaluateJavascript(script, null);
        } else {
            webView.post(new Runnable() {
                @Override
                public void run() {
                    webView.evaluateJavascript(script, null);
                }
            });
        }
    }
}
