package com.quaralia.ui.baseactivity.control;

/**
 * A page's presenter.
 */
public interface BasePresenter {
    void start();
}
