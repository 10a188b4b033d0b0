package com.quaralia.ejs.view;

import android.app.Activity;
import android.view.View;

import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.ui.baseactivity.control.ActivityControl;

/**
 * What a bridge method may reach of the page that called it: its page control, its activity,
 * the card holding it (null on a full page) and the view around its WebView.
 */
public class EJSViewHolder {
    private final ActivityControl pageControl;
    private final View cardView;
    private final View rootView;

    public EJSViewHolder(ActivityControl pageControl, EJSWebView webView, View cardView, View rootView) {
        this.pageControl = pageControl;
        this.cardView = cardView;
        this.rootView = rootView;
        webView.setViewHolder(this);
    }

    public ActivityControl getPageControl() {
        return pageControl;
    }

    /** The page's activity side: getActivity and the status bar. */
    public EJSViewHolder getActivityHolder() {
        return this;
    }

    public Activity getActivity() {
        return pageControl.getActivity();
    }

    public void setStatusBarFontIconDark(boolean dark) {
        pageControl.setStatusBarDarkFont(dark);
    }

    public View getCardView() {
        return cardView;
    }

    public View getRootView() {
        return rootView;
    }
}
