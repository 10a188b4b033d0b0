/*
 * Maps module names to bridge classes and turns a page's call into a reflective call of a public
 * static method on the registered class. An unknown module or method, params that are not JSON, or
 * an exception inside the method all reach the page as callback.applyFail.
 */
package com.quaralia.ejs.jsbridge;

import com.quaralia.ejs.view.EJSViewHolder;
import com.quaralia.ejs.view.webview.EJSWebView;

import org.json.JSONObject;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Map;

/**
 * The bridge classes by module name, and the dispatch of a page's call to one of their methods.
 */
public class JSBridge {
    private static final Map<String, Class<? extends IBridgeImpl>> MODULES = new HashMap<>();

    public static void register(String moduleName, Class<? extends IBridgeImpl> bridge) {
        // Registering the same name again replaces the earlier class.
        MODULES.put(moduleName, bridge);
    }

    /** Runs module.method(params) on the calling thread; its answer goes through callback. */
    public static void dispatch(EJSViewHolder holder, EJSWebView webView, String module, String method, String params,
                                Callback callback) {
        Class<? extends IBridgeImpl> bridge = MODULES.get(module);
        if (bridge == null) {
            callback.applyFail("no module " + module);
            return;
        }
        try {
            // getMethod finds only public methods with exactly this parameter list.
            Method target = bridge.getMethod(method, EJSViewHolder.class, EJSWebView.class, JSONObject.class, Callback.class);
            // The null receiver means the method must be static. Null or empty params become {},
            // and params that do not parse end in the last catch.
            target.invoke(null, holder, webView, new JSONObject(params == null || params.isEmpty() ? "{}" : params), callback);
        } catch (NoSuchMethodException e) {
            callback.applyFail("no method " + module + "." + method);
        } catch (InvocationTargetException e) {
            // The cause is the method's own exception, so the page sees it and not the reflection
            // wrapper.
            callback.applyFail(String.valueOf(e.getCause()));
        } catch (Exception e) {
            callback.applyFail(String.valueOf(e));
        }
    }
}
