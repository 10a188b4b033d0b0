package com.quaralia.app.contract;

import android.content.Context;

import com.google.gson.JsonObject;
import com.quaralia.core.net.NetCallback;
import com.quaralia.ui.baseactivity.control.BasePresenter;

import java.util.Map;

/**
 * The login MVP: the SMS login screen and the home page's role tiles are its views.
 */
public interface LoginContract {
    interface IView {
        /** The last login's phone, shown for the next login. */
        default void fillPhone(String phoneNumber) {
        }

        void onLoginSuccess();

        /** Too many failed logins: the account is locked for a while. */
        default void showLoginMoreFail() {
            onLoginFailed(null);
        }

        void onLoginFailed(String msg);

        default void onTokenResult(String token) {
        }

        default void onRefresh() {
        }
    }

    interface IPresenter extends BasePresenter {
        void login(String username, String password, Map<String, String> binding);

        void cancelRequest();

        boolean isLoggingIn();

        boolean canLogin(String key);

        /** Whether this login id may log in now; a locked one is told to the view. */
        boolean checkLoginId(String loginId);

        /** Whether a login is already running, so that another must wait. */
        boolean interceptLogin();
    }

    interface IModel {
        String getLoginInfo();

        void prepareLogin();

        void login(Context context, String username, String password, Map<String, String> binding, NetCallback<JsonObject> callback);

        void requestUserInfo(Context context, NetCallback<JsonObject> callback);

        void initUser(Context context, String loginId, String userGuid, String displayName, NetCallback callback);

        void syncLogin(Context context, String username, String password, NetCallback<JsonObject> callback);

        void cancelRequest();
    }
}
