/*
 * Plugin action that starts EJSWebLoader with the pageurl argument, then answers with an empty
 * object.
 */
package com.quaralia.ejs.provider;

import android.content.Context;

import com.google.gson.JsonObject;
import com.quaralia.core.net.NetCallback;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.plugin.BasePlugin;

import java.util.Map;

/**
 * ejs.provider.openNewPage: opens the argument pageurl in a web page screen.
 */
public class OpenNewPageProvider extends BasePlugin {
    @Override
    public void invoke(Context context, Map<String, String> args, NetCallback<JsonObject> callback) {
        // args is checked first so args.get is never reached on null args, and either failure
        // reports dataError.
        if (!checkNotNull(args, callback) || !checkNotNull(args.get("pageurl"), callback)) {
            return;
        }
        EJSWebLoader.go(context, args.get("pageurl"));
        if (callback != null) {
            callback.onResponse(new JsonObject());
        }
    }
}
