/*
 * Full-screen web page. go puts the URL into an intent's pageurl extra. onCreate builds a WebView
 * into the page and loads that URL, the page's title becomes the screen's title, and the left
 * navigation button steps back through the web history before closing the screen.
 */
package com.quaralia.ejs.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

/**
 * A screen showing one web page, titled by the page.
 */
public class EJSWebLoader extends FrmBaseActivity {
    protected EJSWebView webView;

    public static void go(Context context, String url) {
        go(context, new EJSBean(url));
    }

    public static void go(Context context, EJSBean bean) {
        start(context, EJSWebLoader.class, bean.pageUrl);
    }

    /**
     * Taking the screen class lets a subclass open itself with the same extra.
     */
    protected static void start(Context context, Class<? extends EJSWebLoader> screen, String url) {
        Intent intent = new Intent(context, screen).putExtra("pageurl", url);
        if (!(context instanceof Activity)) {
            // Android needs a new task to start an activity from a context that is not an
            // activity, such as the application.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        RelativeLayout root = new RelativeLayout(this);
        webView = new EJSWebView(this);
        root.addView(webView, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
                RelativeLayout.LayoutParams.MATCH_PARENT));
        pageControl.setContent(root);
        // The holder registers itself on the WebView and is made before loadUrl, so calls from the
        // page already reach it. The null card marks a full page.
        new EJSViewHolder(pageControl, webView, null, root);
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                setTitle(title);
            }
        });
        webView.loadUrl(getIntent().getStringExtra("pageurl"));
    }

    @Override
    public void onNbLeft(android.view.View view) {
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            finish();
        }
    }
}
