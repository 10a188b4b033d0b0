package com.quaralia.app.contract.splash;

import com.quaralia.ui.baseactivity.control.BasePresenter;

/**
 * The launcher's presenter.
 */
public interface SplashPresenterContract extends BasePresenter {
}
