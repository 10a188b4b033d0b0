/*
 * Plugin entry point that dispatches on the "method" argument to the shared SsoManager. Unknown
 * methods are answered through dataError.
 */
package com.quaralia.sso.provider;

import android.content.Context;

import com.google.gson.JsonObject;
import com.quaralia.core.net.NetCallback;
import com.quaralia.plugin.BasePlugin;
import com.quaralia.sso.manager.SsoManager;

import java.util.Map;

/**
 * sso.provider.serverOperation: the sign-on token calls named by the argument method
 * (getToken with loginid and password, refreshToken, cancelToken).
 */
public class SsoProvider extends BasePlugin {
    @Override
    public void invoke(Context context, Map<String, String> args, NetCallback<JsonObject> callback) {
        // String.valueOf turns a missing method into the text "null". That case reaches the
        // default branch instead of throwing in the switch.
        switch (String.valueOf(args.get("method"))) {
            case "getToken":
                // loginid and password are removed before args is passed on. All the other
                // entries, including "method", go into the token request as extra body fields.
                SsoManager.getInstance().getToken(args.remove("loginid"), args.remove("password"), args, callback);
                break;
            case "refreshToken":
                SsoManager.getInstance().refreshToken(callback);
                break;
            case "cancelToken":
                SsoManager.getInstance().cancelToken(callback);
                break;
            default:
                dataError(callback);
        }
    }
}
