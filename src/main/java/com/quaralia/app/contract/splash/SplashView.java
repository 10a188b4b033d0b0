/*
 * Launcher screen exits with a message, or opens guide, main, a target or login.
 */
package com.quaralia.app.contract.splash;

/**
 * The launcher screen's routes.
 */
public interface SplashView {
    void showExit(String info);

    void goGuide();

    void goMain();

    void goLaunchTarget(String target);

    void goLogin();
}
