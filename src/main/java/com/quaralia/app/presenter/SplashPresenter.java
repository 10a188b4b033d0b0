/*
 * Runs the splash flow: start checks the core version string, initialises the model, requests
 * config in the background and posts a what 1 message 3000 ms later. The handler then routes the
 * view by a fixed priority: guide for a first run, main when HasLogin is "1", a launch target when
 * one is set, login when a token exists, and otherwise an exit message. A what 0 message shows an
 * exit message carrying msg.obj.
 */
package com.quaralia.app.presenter;

import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.app.contract.splash.SplashPresenterContract;
import com.quaralia.app.contract.splash.SplashView;
import com.quaralia.app.contract.splash.SplashModel;
import com.quaralia.app.model.SplashModelImpl;
import com.quaralia.core.config.AppConfig;
import com.quaralia.core.net.NetCallback;
import com.quaralia.core.util.common.UserSession;
import com.quaralia.ui.baseactivity.control.ActivityControl;
import com.google.gson.JsonObject;

public class SplashPresenter implements SplashPresenterContract {
    private ActivityControl control;
    private SplashModel model;
    private SplashView view;
    /**
     * No Looper is passed, so messages run on the looper of the thread that built the presenter.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                String info = (String) msg.obj;
                // An empty message falls back to the init_exit string.
                if (TextUtils.isEmpty(info)) {
                    info = control.getContext().getString(R.string.init_exit);
                }
                view.showExit(info);
            } else if (msg.what == 1) {
                // The checks run in this order and the first match wins, so a first run goes to
                // the guide even when HasLogin is "1".
                if (model.isFirstRun()) {
                    view.goGuide();
                } else if ("1".equals(AppConfig.getConfigValue("HasLogin"))) {
                    view.goMain();
                } else if (!TextUtils.isEmpty(model.getLaunchTarget())) {
                    view.goLaunchTarget(model.getLaunchTarget());
                } else if (!TextUtils.isEmpty(UserSession.getInstance().getToken())) {
                    view.goLogin();
                } else {
                    view.showExit(control.getContext().getString(R.string.init_exit));
                }
            }
        }
    };

    public SplashPresenter(ActivityControl control, SplashView view) {
        this.control = control;
        this.view = view;
        this.model = new SplashModelImpl();
    }

    @Override
    public void start() {
        boolean success = checkVersion();
        if (success) {
            model.init(control.getContext());
            // Config is requested asynchronously and its success is ignored; only a failure
            // produces a toast.
            model.requestConfig(control.getContext(), new NetCallback() {
                @Override
                public void onResponse(Object object) {

                }

                @Override
                public void onFailure(int errorCode, String errorMsg, JsonObject object) {
                    control.toast(errorMsg);
                }
            });
            Message msg = handler.obtainMessage();
            msg.what = 1;
            // Navigation fires 3000 ms later whether or not the config response has arrived.
            handler.sendMessageDelayed(msg, 3000);
        }
    }

    public boolean checkVersion() {
        boolean successFlag = true;
        String errorMsg = null;
        String coreVersion = "7.3.9.r36-SNAPSHOT";
        // Plain String comparison, character by character: "7.3.9..." and "7.3.0" first differ at
        // '9' against '0', so the result is positive and no error is set.
        if (coreVersion.compareTo("7.3.0") < 0) {
            errorMsg = "请升级basecore组件版本至7.3.0或以上";
        }
        if (errorMsg != null) {
            successFlag = false;
            // A failed check shows the exit message and returns false, so start skips
            // initialisation and navigation.
            view.showExit(errorMsg);
        }
        return successFlag;
    }
}
