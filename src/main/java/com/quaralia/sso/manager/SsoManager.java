/*
 * Single sign-on client for the platform's OAuth server, kept as one shared instance. getToken and
 * refreshToken build a body from the extra params, the grant fields and the client config. They
 * send that body as one JSON string to the token endpoint. A successful answer stores the access
 * token in UserSession and keeps the refresh token here. cancelToken clears both locally and then
 * calls revoke. setConfig must come before any request, because body() and service() read config
 * fields directly.
 */
package com.quaralia.sso.manager;

import com.google.gson.JsonObject;
import com.quaralia.core.net.NetCallback;
import com.quaralia.core.net.ServiceFactory;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.core.util.common.UserSession;
import com.quaralia.sso.bean.SsoConfigBean;

import java.util.HashMap;
import java.util.Map;

import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * The single sign-on settings of the current platform (its OAuth config and extra parameters),
 * and the tokens got from its OAuth server: the access token is the session's token.
 */
public class SsoManager {
    /**
     * Created eagerly, so the tokens and settings held in its fields are shared by every caller in
     * the process.
     */
    private static final SsoManager INSTANCE = new SsoManager();
    private SsoConfigBean config;
    /**
     * setParams keeps the caller's map itself, so later changes to that map show up in later
     * request bodies.
     */
    private HashMap<String, String> params = new HashMap<>();
    /**
     * Stays empty until a token response arrives. A refresh before any getToken sends this empty
     * value.
     */
    private String refreshToken = "";

    /**
     * Both endpoints post a form with the single field "params", which holds the whole JSON body
     * as text. Their paths are resolved against oauthresturl.
     */
    interface OAuthService {
        @FormUrlEncoded
        @POST("token")
        Call<ResponseBody> token(@Field("params") String params);

        @FormUrlEncoded
        @POST("revoke")
        Call<ResponseBody> revoke(@Field("params") String params);
    }

    public static SsoManager getInstance() {
        return INSTANCE;
    }

    public void setConfig(SsoConfigBean config) {
        this.config = config;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }

    /** A token for the user and password; extra holds more parameters for the server. */
    public void getToken(String loginId, String password, Map<String, String> extra, NetCallback<JsonObject> callback) {
        // Later addProperty calls replace earlier keys. Extra entries can therefore override
        // grant_type or scope from body(), but username and password are always the given values.
        JsonObject body = body("password");
        for (Map.Entry<String, String> entry : extra.entrySet()) {
            body.addProperty(entry.getKey(), entry.getValue());
        }
        body.addProperty("username", loginId);
        body.addProperty("password", password);
        token(body, callback);
    }

    public void refreshToken(NetCallback<JsonObject> callback) {
        JsonObject body = body("refresh_token");
        body.addProperty("refresh_token", refreshToken);
        token(body, callback);
    }

    public void cancelToken(NetCallback<JsonObject> callback) {
        // A revoke carries an empty grant type.
        JsonObject body = body("");
        // The token is read before clearToken runs. The local session and refresh token are
        // cleared whether or not the revoke call succeeds.
        body.addProperty("token", UserSession.getInstance().getToken());
        UserSession.getInstance().clearToken();
        refreshToken = "";
        Call<ResponseBody> call = service().revoke(body.toString());
        // If no callback is given, an anonymous callback with no overrides takes its place, and
        // the answer is dropped.
        new SimpleRequest<>(call, callback != null ? callback : new NetCallback<JsonObject>() {
        }).call();
    }

    /**
     * The extra params go in first, so grant_type, client_id, client_secret and scope override any
     * params with the same names.
     */
    private JsonObject body(String grantType) {
        JsonObject body = new JsonObject();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            body.addProperty(entry.getKey(), entry.getValue());
        }
        body.addProperty("grant_type", grantType);
        body.addProperty("client_id", config.oauthclientid);
        body.addProperty("client_secret", config.oauthclientsecret);
        body.addProperty("scope", config.oauthscope);
        return body;
    }

    /**
     * The callback is used without a null check here. The response is expected to carry both
     * access_token and refresh_token.
     */
    private void token(JsonObject body, final NetCallback<JsonObject> callback) {
        new SimpleRequest<>(service().token(body.toString()), new NetCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject token) {
                UserSession.getInstance().setToken(token.get("access_token").getAsString());
                refreshToken = token.get("refresh_token").getAsString();
                callback.onResponse(token);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                callback.onFailure(errorCode, errorMsg, errorData);
            }
        }).call();
    }

    private OAuthService service() {
        // A service is created on every call, so a changed config URL takes effect on the next
        // request.
        return (OAuthService) ServiceFactory.create(config.oauthresturl, OAuthService.class);
    }
}
