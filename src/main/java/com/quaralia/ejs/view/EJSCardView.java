package com.quaralia.ejs.view;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.quaralia.core.util.common.ParseUtil;
import com.quaralia.core.util.device.DensityUtil;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.baseactivity.control.ActivityControl;
import com.quaralia.ui.widget.cardview.CardView;

/**
 * A home-page card holding a web page under its header. contentLayout (in this LinearLayout) holds
 * webContainer, which holds the page's root view around its WebView.
 */
public class EJSCardView extends CardView {
    /** The height of one card height unit, in dp. */
    private static final int UNIT_DP = 100;

    public FrameLayout contentLayout;
    public RelativeLayout webContainer;
    private EJSWebView webView;
    private EJSBean bean;

    public EJSCardView(Context context) {
        super(context);
        contentLayout = new FrameLayout(context);
        webContainer = new RelativeLayout(context);
        contentLayout.addView(webContainer);
        addView(contentLayout);
    }

    public void setHeader(String titleText, String iconUrl) {
        headerTitle.setText(titleText);
        ImageLoader.getInstance().displayImage(iconUrl, headerIcon);
    }

    public void setTitleAndIcon(String titleText, String iconUrl) {
        setHeader(titleText, iconUrl);
    }

    /** The height in pixels of a number of height units (one when not a number). */
    public int getCardHeight(String heightUnit) {
        return DensityUtil.dp2px(getContext(), ParseUtil.parseInt(heightUnit, 1) * UNIT_DP);
    }

    public void init(AppCompatActivity activity, EJSBean bean, int height) {
        this.bean = bean;
        RelativeLayout root = new RelativeLayout(activity);
        webView = new EJSWebView(activity);
        root.addView(webView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
        webContainer.addView(root, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, height));
        ActivityControl control = activity instanceof FrmBaseActivity ? ((FrmBaseActivity) activity).pageControl
                : new ActivityControl(activity);
        new EJSViewHolder(control, webView, this, root);
    }

    public void loadPage() {
        webView.loadUrl(bean.pageUrl);
    }

    public void load() {
        loadPage();
    }
}
