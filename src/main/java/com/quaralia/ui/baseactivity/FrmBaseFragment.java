/*
 * Fragment base for tab pages. It builds its frame through ActivityControl in onCreateView and
 * hands view lookup, toasts, loading and title to it. Subclasses call setLayout after
 * super.onCreateView, then return its view.
 */
package com.quaralia.ui.baseactivity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.quaralia.ui.baseactivity.control.ActivityControl;

import butterknife.ButterKnife;

/**
 * Base of the app's tab pages, like FrmBaseActivity. The argument pageStyle -1 makes a page
 * without navigation bar that draws under a transparent status bar.
 */
public class FrmBaseFragment extends Fragment {
    public ActivityControl pageControl;
    /** The vip pages' name for pageControl. */
    public ActivityControl host;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Both fields point to the same control object.
        pageControl = host = new ActivityControl(this);
        // getInt returns 0 for a missing key, so only an explicit -1 removes the bar.
        if (getArguments() != null && getArguments().getInt("pageStyle") == -1) {
            pageControl.getNbBar().hide();
            pageControl.setStatusBarTransparent(true);
        }
        return pageControl.getRootView();
    }

    public void setLayout(int layoutId) {
        // The binding targets the inflated layout, not the whole frame. Only views in that layout
        // are bound.
        ButterKnife.bind(this, pageControl.setLayout(layoutId));
    }

    public View findViewById(int id) {
        // Searches only this page's frame. Before onCreateView, pageControl is still null.
        return pageControl.getRootView().findViewById(id);
    }

    public void toast(String msg) {
        pageControl.toast(msg);
    }

    public void showToast(String msg) {
        toast(msg);
    }

    public void showLoading() {
        pageControl.showLoading();
    }

    public void hideLoading() {
        pageControl.hideLoading();
    }

    public void setTitle(String title) {
        pageControl.setTitle(title);
    }

    /**
     * Does nothing by default, so unlike the activity base, a fragment page does not close on the
     * back button unless it overrides this.
     */
    public void onNbLeft(View view) {
    }

    public void onNbRight(View view, int index) {
    }
}
