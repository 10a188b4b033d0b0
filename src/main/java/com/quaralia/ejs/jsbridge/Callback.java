package com.quaralia.ejs.jsbridge;

import android.os.Handler;
import android.os.Looper;

import com.google.gson.JsonElement;
import com.quaralia.ejs.view.webview.EJSWebView;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import java.util.Map;

/**
 * Answers one call of a page: runs EJS_Callback(id, {"code":1|0,"msg":...,"result":...}) in the
 * calling WebView on the main thread, from whatever thread and however late it is called.
 * Code 1 is success, 0 failure.
 */
public class Callback {
    private static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final EJSWebView webView;
    private final String callbackId;

    public Callback(EJSWebView webView, String callbackId) {
        this.webView = webView;
        this.callbackId = callbackId;
    }

    public void applySuccess() {
        answer(1, "", null);
    }

    /** The result: a Gson or org.json object, a Map, or a plain value. */
    public void applySuccess(Object result) {
        answer(1, "", result);
    }

    public void applyFail(String msg) {
        answer(0, msg, null);
    }

    public void apply(int status, String msg, Map result) {
        answer(status, msg, result);
    }

    private void answer(int status, String msg, Object result) {
        final JSONObject json = new JSONObject();
        try {
            json.put("code", status);
            json.put("msg", msg == null ? "" : msg);
            json.put("result", toJson(result));
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
        final String js = "window.EJS_Callback && EJS_Callback(" + JSONObject.quote(callbackId) + "," + json + ")";
        MAIN.post(() -> webView.evaluateJavascript(js, null));
    }

    private static Object toJson(Object result) throws JSONException {
        if (result == null) {
            return JSONObject.NULL;
        }
        if (result instanceof JsonElement) {
            return new JSONTokener(result.toString()).nextValue();
        }
        if (result instanceof Map) {
            return new JSONObject((Map<?, ?>) result);
        }
        return result;
    }
}
