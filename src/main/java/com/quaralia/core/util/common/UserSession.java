/*
 * Singleton view of the logged-in user whose state lives only in AppConfig under session-* keys.
 * Nothing is cached: every getter reads the stored string again, and getUserInfo parses it again.
 * Many methods are aliases of one getter or setter. logout clears the user info, the token and the
 * login flag, while the platform URL and app guid remain.
 */
package com.quaralia.core.util.common;

import android.text.TextUtils;

import com.quaralia.core.config.AppConfig;
import com.quaralia.plugin.manager.PluginManager;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The logged-in user: user info, token, login state, app guid and server URL, kept in AppConfig
 * across restarts.
 */
public class UserSession {
    private static final UserSession INSTANCE = new UserSession();

    public static UserSession getInstance() {
        return INSTANCE;
    }

    public JSONObject getUserInfo() {
        String json = AppConfig.get("session-userinfo");
        try {
            // Never returns null: a missing or malformed value gives an empty object, so reads
            // such as optString("loginid") come back empty.
            return TextUtils.isEmpty(json) ? new JSONObject() : new JSONObject(json);
        } catch (JSONException e) {
            return new JSONObject();
        }
    }

    public JSONObject getUser() {
        return getUserInfo();
    }

    public void setUserInfo(String json) {
        // Null is stored as an empty string, which getUserInfo then reads as an empty object.
        AppConfig.set("session-userinfo", json == null ? "" : json);
    }

    public void saveUserInfo(String json) {
        setUserInfo(json);
    }

    public void clearUserData() {
        setUserInfo(null);
    }

    public String getLoginName() {
        return getUserInfo().optString("loginid");
    }

    /** The start of the per-user config keys, followed by the login id. */
    public String getKeyPrefix() {
        // ModuleController stores each user's default favourite modules under this prefix plus the
        // login id.
        return "modules_";
    }

    public String getConfigKeyPrefix() {
        return getKeyPrefix();
    }

    public String getUserAccount() {
        return getLoginName();
    }

    public String getHeadUrl() {
        return getUserInfo().optString("headurl");
    }

    public String getUserHeadUrl() {
        return getHeadUrl();
    }

    public String getPhotoUrl() {
        return getHeadUrl();
    }

    /** The business server; first the shipped platform URL, later the config's business-rest-url. */
    public String getPlatformUrl() {
        // getServerUrl, getRestUrl and getBaseUrl all return this same stored value.
        return AppConfig.get("session-platform-url");
    }

    public void setPlatformUrl(String url) {
        AppConfig.set("session-platform-url", url);
    }

    public String getServerUrl() {
        return getPlatformUrl();
    }

    public String getRestUrl() {
        return getPlatformUrl();
    }

    public String getBaseUrl() {
        return getPlatformUrl();
    }

    public String getAppGuid() {
        return AppConfig.get("session-appguid");
    }

    public void setAppGuid(String guid) {
        AppConfig.set("session-appguid", guid);
    }

    public String getToken() {
        return AppConfig.get("session-token");
    }

    public void setToken(String token) {
        AppConfig.set("session-token", token);
    }

    public void clearToken() {
        setToken("");
    }

    public boolean getLoginState() {
        // Only the exact text "1" counts as logged in; logging out stores an empty string rather
        // than removing the key.
        return "1".equals(AppConfig.get("session-login"));
    }

    public boolean isLogin() {
        return getLoginState();
    }

    public boolean isLoggedIn() {
        return getLoginState();
    }

    public void setLoginState(boolean login) {
        AppConfig.set("session-login", login ? "1" : "");
    }

    public void setLogin(boolean login) {
        setLoginState(login);
    }

    public void setLoggedIn(boolean login) {
        setLoginState(login);
    }

    public boolean isPluginEnabled(String plugin) {
        return PluginManager.getInstance().hasPlugin(plugin);
    }

    /** Whether one of the plugins, separated by "|", is enabled. */
    public boolean hasPlugin(String plugins) {
        // split takes a regex, so the bar is escaped; "a|b" checks a, then b, and stops at the
        // first enabled one. The argument must not be null.
        for (String plugin : plugins.split("\\|")) {
            if (isPluginEnabled(plugin)) {
                return true;
            }
        }
        return false;
    }

    public void logout() {
        // All three values are written with apply, so the session reads as logged out at once.
        clearUserData();
        clearToken();
        setLoginState(false);
    }
}
