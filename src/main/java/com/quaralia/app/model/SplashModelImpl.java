/*
 * Supplies the launcher's start-up data: the first-run flag and the launch page, both read from
 * AppConfig; the platform URL, seeded from a string resource; and the app config request. init
 * seeds the platform URL that EmpApiCall builds its service from, so it belongs before
 * requestConfig. On success, the config's commonparams entries and its entermenuparams are written
 * into AppConfig before the caller's callback sees the config.
 */
package com.quaralia.app.model;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.quaralia.app.R;
import com.quaralia.app.contract.splash.SplashModel;
import com.quaralia.app.restapi.EmpApiCall;
import com.quaralia.core.config.AppConfig;
import com.quaralia.core.net.NetCallback;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.core.util.common.UserSession;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * The launcher's data: the first platform URL shipped with the app, and the platform's app
 * config, whose common params fill AppConfig.
 */
public class SplashModelImpl implements SplashModel {
    @Override
    public boolean isFirstRun() {
        // The app counts as on its first run while nothing has stored key_isFirst;
        // TextUtils.isEmpty treats both a missing (null) value and an empty one as first.
        return TextUtils.isEmpty(AppConfig.get("key_isFirst"));
    }

    /** The page the platform opens at start, if any. */
    @Override
    public String getLaunchTarget() {
        return AppConfig.get("app-init-jump-url");
    }

    @Override
    public void init(Context context) {
        // The URL is seeded only when the session has none, so a URL already chosen is kept.
        if (TextUtils.isEmpty(UserSession.getInstance().getPlatformUrl())) {
            UserSession.getInstance().setPlatformUrl(context.getString(R.string.platform_url));
        }
    }

    @Override
    public void requestConfig(Context context, final NetCallback callback) {
        Call<ResponseBody> call = EmpApiCall.getAppConfig();
        // With no service there is no request, and the callback is never called: the caller gets
        // neither a response nor a failure.
        if (call == null) {
            return;
        }
        new SimpleRequest<JsonObject>(call, new NetCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject config) {
                // Each commonparams entry becomes an AppConfig key of the same name, with its
                // value stored as a string.
                for (Map.Entry<String, JsonElement> entry : config.getAsJsonObject("commonparams").entrySet()) {
                    AppConfig.set(entry.getKey(), entry.getValue().getAsString());
                }
                // The menu is kept as JSON text for ModuleManager.reload; String.valueOf turns a
                // missing member into the text null, which reload does not accept as an array.
                AppConfig.set("entermenuparams", String.valueOf(config.get("entermenuparams")));
                // The caller is told only after AppConfig holds the new values.
                callback.onResponse(config);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                callback.onFailure(errorCode, errorMsg, errorData);
            }
        }).call();
    }
}
