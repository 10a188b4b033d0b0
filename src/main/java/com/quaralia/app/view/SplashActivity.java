package com.quaralia.app.view;

import android.os.Bundle;

import com.quaralia.app.R;
import com.quaralia.app.contract.splash.SplashView;
import com.quaralia.app.presenter.SplashPresenter;
import com.quaralia.app.project.view.HomePageActivity;
import com.quaralia.app.project.view.LALoginActivity;
import com.quaralia.core.config.AppConfig;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

/**
 * The launcher: shows the app's name while SplashPresenter gets the config, then opens the login,
 * the home page or the platform's start page.
 */
public class SplashActivity extends FrmBaseActivity implements SplashView {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageControl.getNbBar().hide();
        setLayout(R.layout.splash_activity);
        new SplashPresenter(pageControl, this).start();
    }

    @Override
    public void showExit(String info) {
        toast(info);
        finish();
    }

    /** The app has no guide pages: the first start goes on to the login. */
    @Override
    public void goGuide() {
        AppConfig.set("key_isFirst", "1");
        goLogin();
    }

    @Override
    public void goMain() {
        HomePageActivity.go(this);
        finish();
    }

    @Override
    public void goLaunchTarget(String target) {
        EJSWebLoader.go(this, target);
        finish();
    }

    @Override
    public void goLogin() {
        LALoginActivity.go(this, true);
        finish();
    }
}
