package com.quaralia.ejs.view.webview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.JSBridge;
import com.quaralia.ejs.view.EJSViewHolder;

/**
 * The app's WebView. A page calls native code with
 * EJSBridge.call(module, method, jsonParams, callbackId) and gets the answer in its
 * EJS_Callback(callbackId, answer).
 */
public class EJSWebView extends WebView {
    private EJSViewHolder viewHolder;

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    public EJSWebView(Context context) {
        super(context);
        getSettings().setJavaScriptEnabled(true);
        getSettings().setDomStorageEnabled(true);
        setWebViewClient(new WebViewClient());
        addJavascriptInterface(new Object() {
            @JavascriptInterface
            public void call(final String module, final String method, final String params, final String callbackId) {
                post(() -> callNative(module, method, params, callbackId));
            }
        }, "EJSBridge");
    }

    public void setViewHolder(EJSViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    /** The bridge's dispatch entry; runs on the main thread. */
    public void callNative(String module, String method, String params, String callbackId) {
        JSBridge.dispatch(viewHolder, this, module, method, params, new Callback(this, callbackId));
    }
}
