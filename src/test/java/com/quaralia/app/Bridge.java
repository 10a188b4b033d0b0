/*
 * Test helper for the web screens. open starts an EJSWebLoader subclass on a fixed page URL, and
 * webView finds the first EJSWebView depth first. send and answer split a native call from reading
 * its reply, so a test can act in between. Each call uses the callback id cb- followed by the
 * method name, and answer looks for that id in the last JavaScript the view evaluated.
 */
package com.quaralia.app;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.ejs.view.webview.EJSWebView;

import org.json.JSONObject;
import org.robolectric.Robolectric;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Calls a JS API as a page does, and reads the answer the page gets. */
public class Bridge {
    public static <T extends EJSWebLoader> T open(Class<T> screen) {
        Intent intent = new Intent().putExtra("pageurl", "http://127.0.0.1/page.html");
        return Robolectric.buildActivity(screen, intent).setup().get();
    }

    public static EJSWebView webView(View view) {
        if (view instanceof EJSWebView) {
            return (EJSWebView) view;
        }
        // The loop condition also ends the search at leaf views; null means no descendant is an
        // EJSWebView.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            EJSWebView found = webView(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Dispatches the call; send() then returns the answer once it has come. */
    public static void send(EJSWebView webView, String module, String method, String params) {
        webView.callNative(module, method, params, "cb-" + method);
    }

    /** The last answer to method: {"code":1|0,"msg":...,"result":...}. */
    public static JSONObject answer(EJSWebView webView, String method) throws Exception {
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        String prefix = "window.EJS_Callback && EJS_Callback(\"cb-" + method + "\",";
        // Only the most recent script is checked, so a later evaluation hides an earlier answer.
        assertTrue(js, js != null && js.startsWith(prefix));
        // The JSON lies between the prefix and the final closing parenthesis, which is cut off.
        return new JSONObject(js.substring(prefix.length(), js.length() - 1));
    }

    public static JSONObject call(EJSWebView webView, String module, String method, String params) throws Exception {
        send(webView, module, method, params);
        return answer(webView, method);
    }
}
