/*
 * Logs in to the platform at the session's URL. login posts the credentials with any binding
 * fields and keeps the returned token, and requestUserInfo fetches the user. initUser and
 * syncLogin record the login in AppConfig and the session. The latest request is held in one field
 * so that prepareLogin and cancelRequest can cancel it.
 */
package com.quaralia.app.model;

import android.content.Context;

import com.google.gson.JsonObject;
import com.quaralia.app.contract.LoginContract;
import com.quaralia.core.config.AppConfig;
import com.quaralia.core.net.NetCallback;
import com.quaralia.core.net.ServiceFactory;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.core.util.common.UserSession;

import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The login against the platform: the login gives a token, then the user's info is fetched and
 * kept for the session.
 */
public class LoginModelImpl implements LoginContract.IModel {
    /**
     * Both calls send their JSON as a single form field named params.
     */
    interface PlatformLoginService {
        @FormUrlEncoded
        @POST("login")
        Call<ResponseBody> login(@Field("params") String params);

        @FormUrlEncoded
        @POST("getUserInfo")
        Call<ResponseBody> getUserInfo(@Field("params") String params);
    }

    /**
     * Only the most recent call is held; each new request replaces it, so cancelRequest reaches
     * that one alone.
     */
    private Call<ResponseBody> running;

    private PlatformLoginService service() {
        // A service is built for each request from the current platform URL, so a changed URL
        // takes effect on the next call.
        return (PlatformLoginService) ServiceFactory.create(UserSession.getInstance().getPlatformUrl(), PlatformLoginService.class);
    }

    @Override
    public String getLoginInfo() {
        return AppConfig.get("ejs_phone");
    }

    @Override
    public void prepareLogin() {
        // Cancels any call in flight, then drops the token so the next login starts without one.
        cancelRequest();
        UserSession.getInstance().clearToken();
    }

    @Override
    public void login(Context context, String username, String password, Map<String, String> binding,
                      final NetCallback<JsonObject> callback) {
        JsonObject params = new JsonObject();
        params.addProperty("loginid", username);
        params.addProperty("password", password);
        // Binding entries are added after the credentials, so a binding keyed loginid or password
        // replaces that value.
        for (Map.Entry<String, String> entry : binding.entrySet()) {
            params.addProperty(entry.getKey(), entry.getValue());
        }
        running = service().login(params.toString());
        new SimpleRequest<JsonObject>(running, new NetCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                // The token is stored before the caller is told, so code in the caller's callback
                // already finds it in the session.
                UserSession.getInstance().setToken(data.get("token").getAsString());
                callback.onResponse(data);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                callback.onFailure(errorCode, errorMsg, errorData);
            }
        }).call();
    }

    @Override
    public void requestUserInfo(Context context, NetCallback<JsonObject> callback) {
        running = service().getUserInfo(new JsonObject().toString());
        // Sends an empty JSON object and hands the answer to the caller untouched.
        new SimpleRequest<>(running, callback).call();
    }

    /** Keeps who logged in for the pages that show or send it. */
    @Override
    public void initUser(Context context, String loginId, String userGuid, String displayName, NetCallback callback) {
        // Answers at once with null; nothing is fetched.
        AppConfig.set("ejs_userguid", userGuid);
        AppConfig.set("ejs_admin", displayName);
        callback.onResponse(null);
    }

    /** The login holds once the session has its token. */
    @Override
    public void syncLogin(Context context, String username, String password, NetCallback<JsonObject> callback) {
        // Sets the session flag and the key_isLogin marker, then answers at once with an empty
        // object.
        UserSession.getInstance().setLoginState(true);
        AppConfig.set("key_isLogin", "1");
        callback.onResponse(new JsonObject());
    }

    @Override
    public void cancelRequest() {
        if (running != null) {
            running.cancel();
        }
    }
}
