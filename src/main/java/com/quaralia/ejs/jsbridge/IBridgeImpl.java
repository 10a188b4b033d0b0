package com.quaralia.ejs.jsbridge;

/**
 * Marks a class whose static methods name(EJSViewHolder, EJSWebView, JSONObject, Callback) web
 * pages may call through JSBridge.
 */
public interface IBridgeImpl {
}
