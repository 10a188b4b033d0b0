/*
 * Builds the shared frame of a page (navigation bar, content area and status page) and serves the
 * page's UI helpers. An activity or a fragment creates one and shows getRootView as its view. The
 * page's layout then goes into the content area through setLayout. Bar clicks come back through
 * onNbLeft and onNbRight, which pass them to the owning fragment or activity. Several public
 * methods are extra names that call the same behaviour.
 */
package com.quaralia.ui.baseactivity.control;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import com.quaralia.app.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.baseactivity.FrmBaseFragment;
import com.quaralia.ui.widget.toast.ToastUtil;

/**
 * Drives one page, an activity or a fragment: its frame (navigation bar, content, status page),
 * toasts, the loading dialog and the status bar.
 */
public class ActivityControl {
    private boolean needRefresh;
    private final Activity activity;
    /**
     * Null for an activity page.
     */
    private final Fragment fragment;
    private final View rootView;
    private final NbBar nbBar;
    private final StatusPage statusPage;
    private ProgressDialog loading;
    private boolean statusBarTransparent;

    public ActivityControl(Activity activity) {
        this(activity, null);
    }

    public ActivityControl(Fragment fragment) {
        // The fragment must already be attached, since its activity supplies the context and
        // window.
        this(fragment.getActivity(), fragment);
    }

    private ActivityControl(Activity activity, Fragment fragment) {
        this.activity = activity;
        this.fragment = fragment;
        // Inflated without a parent. The caller attaches it as the content view or returns it from
        // onCreateView.
        rootView = LayoutInflater.from(activity).inflate(R.layout.frm_base, null);
        // The bar receives this control so that its clicks can reach the page.
        nbBar = new NbBar(rootView, this);
        statusPage = new StatusPage(rootView);
    }

    /** Inflates the page's layout as its content. */
    public View setLayout(int layoutId) {
        // The content area is passed as parent only so the layout's root gets matching layout
        // params. attachToRoot is false because setContent adds the view itself.
        View view = LayoutInflater.from(activity).inflate(layoutId, (ViewGroup) rootView.findViewById(R.id.frm_content), false);
        setContent(view);
        return view;
    }

    /** Shows a view as the content. */
    public void setContent(View view) {
        ViewGroup content = (ViewGroup) rootView.findViewById(R.id.frm_content);
        // Earlier content is removed first, so a second setLayout replaces the page's content
        // instead of stacking it.
        content.removeAllViews();
        content.addView(view);
    }

    void onNbLeft(View view) {
        // The fragment is checked first. A fragment's bar reaches the fragment even when its host
        // activity is also a FrmBaseActivity.
        if (fragment instanceof FrmBaseFragment) {
            ((FrmBaseFragment) fragment).onNbLeft(view);
        } else if (activity instanceof FrmBaseActivity) {
            ((FrmBaseActivity) activity).onNbLeft(view);
        }
    }

    void onNbRight(View view, int index) {
        if (fragment instanceof FrmBaseFragment) {
            ((FrmBaseFragment) fragment).onNbRight(view, index);
        } else if (activity instanceof FrmBaseActivity) {
            ((FrmBaseActivity) activity).onNbRight(view, index);
        }
    }

    public Context getContext() {
        return activity;
    }

    public Activity getActivity() {
        return activity;
    }

    public Fragment getFragment() {
        return fragment;
    }

    public View getRootView() {
        return rootView;
    }

    public void toast(String msg) {
        ToastUtil.show(activity, msg);
    }

    public void showToast(String msg) {
        toast(msg);
    }

    public void showLoading() {
        showLoading(activity.getString(R.string.loading));
    }

    public void showLoading(String msg) {
        // One dialog is kept per page. A repeated showLoading updates the message of the same
        // dialog.
        if (loading == null) {
            loading = new ProgressDialog(activity);
        }
        loading.setMessage(msg);
        // No dialog is shown over an activity that is finishing.
        if (!activity.isFinishing()) {
            loading.show();
        }
    }

    public void hideLoading() {
        // Safe to call before any showLoading, or when the dialog is already hidden.
        if (loading != null && loading.isShowing()) {
            loading.dismiss();
        }
    }

    public void setTitle(String title) {
        nbBar.setTitle(title);
    }

    public NbBar getNbBar() {
        return nbBar;
    }

    /**
     * Another name for getNbBar, returning the same bar.
     */
    public NbBar getNavBar() {
        return nbBar;
    }

    public void setNavBarVisible(boolean visible) {
        if (visible) {
            nbBar.show();
        } else {
            nbBar.hide();
        }
    }

    public StatusPage getStatusPage() {
        return statusPage;
    }

    public void setStatusBarVisible(boolean visible) {
        if (visible) {
            // Clearing FLAG_FULLSCREEN brings the status bar back. Adding it hides the status bar.
            activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
    }

    /** Whether the page's content starts below the status bar. */
    public void setStatusPadding(boolean padding) {
        // The top padding equals the status bar height. For example, if the platform reports 72
        // px, the content starts 72 px down.
        rootView.setPadding(0, padding ? getStatusBarHeight() : 0, 0, 0);
    }

    /** Whether the page draws under a transparent status bar. */
    public boolean isStatusBarTransparent() {
        return statusBarTransparent;
    }

    public boolean isImmersive() {
        return isStatusBarTransparent();
    }

    public void setStatusBarTransparent(boolean transparent) {
        statusBarTransparent = transparent;
        if (transparent) {
            // Lets the page draw under a translucent status bar.
            activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    public int getStatusBarHeight() {
        // Looks up the platform's own dimension by name. It falls back to 0 when the resource is
        // not found.
        int id = activity.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? activity.getResources().getDimensionPixelSize(id) : 0;
    }

    public void setStatusBarDarkFont(boolean dark) {
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only the light-status-bar bit is set or cleared, and the other flags are kept. Flags
        // 0x100 with dark true become 0x2100. A light status bar draws its icons dark.
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
    }

    /** Whether the navigation bar shows its title. */
    public void setTitleShown(boolean shown) {
        // INVISIBLE keeps the title's space, so the other bar items do not shift.
        getNbBar().getViewHolder().nbTitle.setVisibility(shown ? View.VISIBLE : View.INVISIBLE);
    }

    public void setTitleVisible(boolean visible) {
        setTitleShown(visible);
    }

    public Context getAppContext() {
        return getContext().getApplicationContext();
    }

    public Activity getCurrentActivity() {
        return getActivity();
    }

    /**
     * Returns the same value as isStatusBarTransparent.
     */
    public boolean isTopBarEnabled() {
        return isImmersive();
    }

    /** Whether the page should reload when it shows again. */
    public void setNeedRefresh(boolean needRefresh) {
        this.needRefresh = needRefresh;
    }

    public void setStatusBarFontDark(boolean dark) {
        setStatusBarDarkFont(dark);
    }
}
