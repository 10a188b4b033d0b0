package com.quaralia.ui.baseactivity;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.quaralia.ui.baseactivity.control.ActivityControl;
import com.quaralia.ui.baseactivity.control.NbBar;

import butterknife.ButterKnife;

/**
 * Base of the app's screens: a navigation bar above the content that setLayout inflates and
 * binds, driven by pageControl.
 */
public class FrmBaseActivity extends AppCompatActivity {
    public ActivityControl pageControl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageControl = new ActivityControl(this);
        setContentView(pageControl.getRootView());
    }

    /** Shows the layout as the content and binds its views to this screen's fields and clicks. */
    public void setLayout(int layoutId) {
        pageControl.setLayout(layoutId);
        ButterKnife.bind(this);
    }

    public Context getContext() {
        return this;
    }

    public Activity getActivity() {
        return this;
    }

    public void toast(String msg) {
        pageControl.toast(msg);
    }

    public void showLoading() {
        pageControl.showLoading();
    }

    public void showLoading(String msg) {
        pageControl.showLoading(msg);
    }

    public void hideLoading() {
        pageControl.hideLoading();
    }

    public void setTitle(String title) {
        pageControl.setTitle(title);
    }

    public NbBar.ViewHolder getNbViewHolder() {
        return pageControl.getNbBar().getViewHolder();
    }

    /** Whether the screen may be closed by a swipe; this host has no swipe gesture. */
    protected boolean enableSlidClose() {
        return true;
    }

    /** The navigation bar's back button. */
    public void onNbLeft(View view) {
        finish();
    }

    /** A right button or text of the navigation bar, by index. */
    public void onNbRight(View view, int index) {
    }
}
