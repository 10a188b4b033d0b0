/*
 * Drives the login flow: start may run a silent update check and then prefills the phone field,
 * and login chains network calls through nested NetCallbacks. After the model's login succeeds,
 * the configured userType picks one of two follow-up paths. "0" fetches profile fields through
 * LoginApi into AppConfig and marks the session logged in. Any other value loads user info,
 * initialises the user and syncs the login before reporting success. The loggingIn flag is raised
 * at the start and cleared on every terminal callback, and a persisted "startTime+count" record
 * under lockKey implements a failure lockout that checkLockout writes and canLogin reads.
 */
package com.quaralia.app.presenter;

import android.content.Intent;
import android.text.TextUtils;

import com.quaralia.app.contract.LoginContract;
import com.quaralia.app.model.LoginModelImpl;
import com.quaralia.app.project.auth.LoginApi;
import com.quaralia.app.util.UpdateChecker;
import com.quaralia.core.config.AppConfig;
import com.quaralia.core.net.NetCallback;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.core.util.common.ParseUtil;
import com.quaralia.core.util.common.UserSession;
import com.quaralia.ui.baseactivity.control.ActivityControl;
import com.google.gson.JsonObject;

import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONObject;

public class LoginPresenter implements LoginContract.IPresenter {
    private ActivityControl control;
    private LoginContract.IModel model;
    private LoginContract.IView view;

    // 登录锁
    private String lockKey = "lock_";
    /**
     * Set to the current time by each checkLockout and canLogin call, and used as "now" in their
     * elapsed-time arithmetic.
     */
    private long lastTime = 0L;
    /**
     * True from the start of login until a success or failure callback ends the chain; isLoggingIn
     * and interceptLogin both return it.
     */
    private boolean loggingIn = false;

    public LoginPresenter(ActivityControl control, LoginContract.IView view) {
        this.control = control;
        this.view = view;
        this.model = new LoginModelImpl();
    }

    @Override
    public void start() {
        Intent intent = control.getActivity().getIntent();
        // The update check runs only when the launching intent sets needCheckUpdate, and with the
        // no-update toast and the progress display turned off, nothing is shown unless an update
        // exists.
        boolean needCheckUpdate = intent.getBooleanExtra("needCheckUpdate", false);
        if (needCheckUpdate) {
            UpdateChecker checker = new UpdateChecker(control);
            checker.setShowNoUpdateToast(false);
            checker.setShowProgress(false);
            checker.check();
        }
        view.fillPhone(model.getLoginInfo());
    }

    @Override
    public void login(final String username, final String password, final Map<String, String> binding) {
        // Raised before any request is sent, so a second attempt during the network round trip can
        // be detected through interceptLogin.
        loggingIn = true;
        model.prepareLogin();

        model.login(control.getContext(), username, password, binding, new NetCallback<JsonObject>() {

            @Override
            public void onResponse(JsonObject object) {
                // userType decides which follow-up request completes the login after the model's
                // login call has succeeded.
                final String userType = AppConfig.getConfigValue("userType");
                if (TextUtils.equals(userType, "0")) {
                    control.hideLoading();
                    retrofit2.Call<ResponseBody> call = LoginApi.getHyInfo();
                    SimpleRequest request = new SimpleRequest(call, new NetCallback<JsonObject>() {
                        @Override
                        public void onResponse(JsonObject object) {
                            // Each field is copied only when present, so a missing key leaves any
                            // earlier stored value untouched; forcemodifypwd is stored as its
                            // integer text, e.g. 1 becomes "1".
                            if (object.has("mobile")) {
                                AppConfig.setConfigValue("ejs_mobile", object.get("mobile").getAsString());
                            }
                            if (object.has("userguid")) {
                                AppConfig.setConfigValue("ejs_hyuserguid", object.get("userguid").getAsString());
                            }
                            if (object.has("displayname")) {
                                AppConfig.setConfigValue("ejs_displayname", object.get("displayname").getAsString());
                            }
                            if (object.has("danweiguid")) {
                                AppConfig.setConfigValue("ejs_danweiguid", object.get("danweiguid").getAsString());
                            }
                            if (object.has("forcemodifypwd")) {
                                AppConfig.setConfigValue("ejs_forcemodifypwd", object.get("forcemodifypwd").getAsInt() + "");
                            }
                            // The whole response JSON becomes the session user info, and both
                            // login flags are set to "1" before the view is told of success.
                            UserSession.getInstance().setUserInfo(object + "");
                            UserSession.getInstance().setLogin(true);
                            AppConfig.setConfigValue("ejs_key_isLogin", "1");
                            AppConfig.setConfigValue("key_isLogin", "1");
                            loggingIn = false;
                            view.onLoginSuccess();
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg, JsonObject object) {
                            // On this path a failure also toasts the server message, in addition
                            // to notifying the view.
                            control.hideLoading();
                            control.toast(errorMsg);
                            loggingIn = false;
                            view.onLoginFailed(errorMsg);
                        }
                    });
                    // The request is only built above; nothing is sent until call() runs.
                    request.call();
                } else {
                    model.requestUserInfo(control.getContext(), new NetCallback<JsonObject>() {
                        @Override
                        public void onResponse(JsonObject object) {
                            if (object != null) {
                                // When the qim|fastmsg plugin is present, a user record without a
                                // non-empty sequenceid counts as a failed login and is reported
                                // with an empty message.
                                boolean isUseQim = UserSession.getInstance().hasPlugin("qim|fastmsg");
                                if (isUseQim && (!object.has("sequenceid") || TextUtils.isEmpty(object.get("sequenceid").getAsString()))) {
                                    loggingIn = false;
                                    view.onLoginFailed("");
                                } else {
                                    // Stored first so that getUserInfo below reads loginid,
                                    // userguid and displayname back from the session; optString
                                    // gives an empty string for any missing field.
                                    UserSession.getInstance().setUserInfo(object + "");
                                    String loginId;
                                    String userGuid;
                                    String displayName;
                                    JSONObject userInfo = UserSession.getInstance().getUserInfo();
                                    loginId = userInfo.optString("loginid");
                                    userGuid = userInfo.optString("userguid");
                                    displayName = userInfo.optString("displayname");
                                    // initUser must succeed before syncLogin runs with the
                                    // original credentials, and only syncLogin's success reports
                                    // the login as successful.
                                    model.initUser(control.getContext(), loginId, userGuid, displayName, new NetCallback() {
                                        @Override
                                        public void onResponse(Object object) {
                                            model.syncLogin(control.getContext(), username, password, new NetCallback<JsonObject>() {
                                                @Override
                                                public void onResponse(JsonObject object) {
                                                    loggingIn = false;
                                                    view.onLoginSuccess();
                                                }

                                                @Override
                                                public void onFailure(int errorCode, String errorMsg, JsonObject object) {
                                                    loggingIn = false;
                                                    view.onLoginFailed(errorMsg);
                                                }
                                            });
                                        }

                                        @Override
                                        public void onFailure(int errorCode, String errorMsg, JsonObject object) {
                                            loggingIn = false;
                                            view.onLoginFailed(errorMsg);
                                        }
                                    });
                                }
                            } else {
                                // A null user record fails with a null message, unlike the empty
                                // string used for a missing sequenceid.
                                loggingIn = false;
                                view.onLoginFailed(null);
                            }
                        }

                        @Override
                        public void onFailure(int errorCode, String errorMsg, JsonObject object) {
                            loggingIn = false;
                            view.onLoginFailed(errorMsg);
                        }
                    });
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject object) {
                loggingIn = false;
                // Only failures with errorCode 200 count toward the lockout; any other code goes
                // straight to the view and leaves the lock record alone.
                if (errorCode == 200) {
                    boolean isLock = checkLockout();
                    if (isLock) {
                        view.showLoginMoreFail();
                    } else {
                        view.onLoginFailed(errorMsg);
                    }
                } else {
                    view.onLoginFailed(errorMsg);
                }
            }
        });
    }


    @Override
    public void cancelRequest() {
        model.cancelRequest();
    }

    @Override
    public boolean isLoggingIn() {
        return loggingIn;
    }

    @Override
    public boolean checkLoginId(String loginId) {
        // A locked key shows the too-many-failures view and returns false, so the caller gets a
        // refusal before any login request is made here.
        if (!canLogin(loginId)) {
            view.showLoginMoreFail();
            return false;
        }
        return true;
    }

    @Override
    public boolean interceptLogin() {
        // Returns the same flag as isLoggingIn, which is true while a login chain is still waiting
        // on a callback.
        return loggingIn;
    }

    /**
     * 检查是否已经锁定（检测规则是1分钟内输入错误的密码超过5次，锁定10分钟）
     *
     * @return 锁定状态
     */
    private boolean checkLockout() {
        // The record has the form "startTime+failCount", with the time in milliseconds; for
        // example, "120000+3" means a window that starts at 120000 ms and holds three failures.
        String lockInfo = AppConfig.getConfigValue(lockKey);
        lastTime = System.currentTimeMillis();
        int failCount;
        long startTime;
        boolean isLocked = false;

        if (TextUtils.isEmpty(lockInfo)) {
            failCount = 1;
            startTime = lastTime;
        } else {
            startTime = Long.parseLong(lockInfo.split("\\+")[0]);
            failCount = ParseUtil.parseInt(lockInfo.split("\\+")[1], -1);
            // A failure within 60 seconds of the window start adds to the count, and a later
            // failure starts a new window at count 1. For example, failures at 0, 10, 20 and 30 s
            // give counts 1 to 4.
            long detectTime = (lastTime - startTime) / 1000;
            if (detectTime < 60) {
                failCount += 1;
            } else {
                startTime = lastTime;
                failCount = 1;
            }
        }
        // A fifth failure in the window (for example at 40 s) stores count 0 with the current
        // time. canLogin treats a count of 0 as locked, and this timestamp starts the ten-minute
        // lock.
        if (failCount > 4) {
            failCount = 0;
            startTime = lastTime;
            isLocked = true;
        }
        //这里的key值加上账号可以起到用户隔离的作用
        AppConfig.setConfigValue(lockKey, startTime + "+" + failCount);
        return isLocked;
    }

    /**
     * 检查是否已经锁定（检测规则是10分钟内失败，锁定10分钟）
     *
     * @param key key值
     * @return 锁定状态
     */
    @Override
    public boolean canLogin(String key) {

        // lockKey switches to "lock_"+key when no record exists under the current key or the
        // current key does not contain key; otherwise the existing key is kept.
        if (TextUtils.isEmpty(AppConfig.getConfigValue(lockKey)) || !lockKey.contains(key)) {
            //这里加上账号作为key值，用来做不同用户登录时的隔离作用
            lockKey = "lock_" + key;
        }
        String lockInfo = AppConfig.getConfigValue(lockKey);
        if (TextUtils.isEmpty(lockInfo)) {
            return true;
        }
        // status is the stored fail count; text that fails to parse becomes -1, which takes the
        // same branch as a lock.
        int status = ParseUtil.parseInt(lockInfo.split("\\+")[1], -1);
        long lockTime = Long.parseLong(lockInfo.split("\\+")[0]);
        lastTime = System.currentTimeMillis();
        // A positive count means failures are being counted but no lock is active, so login is
        // allowed.
        if (status > 0) {//表示清除完缓存
            return true;
        } else {
            long detectTime = (lastTime - lockTime) / 1000;
            // Example: locked at 40 s and checked at 300 s gives 260 s, under 600, so login is
            // refused; checked at 700 s gives 660 s, so the record is removed and login is
            // allowed.
            if (detectTime < 600) {//要判断是上次锁定多久之后，如果时间在10分钟之内还是继续锁定
                // The record is written back unchanged, so the lock still runs from its original
                // lock time.
                AppConfig.setConfigValue(lockKey, lockTime + "+" + status);
                return false;
            } else {//在十分钟之后如果已经没有锁定，那么久需要清除缓存，防止计时器影响
                // Removing the record makes the next failure in checkLockout start fresh at count
                // 1.
                AppConfig.removeConfigValue(lockKey);
                return true;
            }
        }
    }

}
