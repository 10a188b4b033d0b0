/*
 * A web page screen that registers with the default EventBus on create and unregisters on destroy.
 * While alive, it reloads its web view on each MessageEvent whose type is RELOAD_EVENT, delivered
 * on the main thread.
 */
package com.quaralia.app.bzt.view;

import android.content.Context;
import android.os.Bundle;

import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.ejs.view.EJSWebLoader;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The BZT home page: a web page screen that reloads on the BztViewHolder.RELOAD_EVENT event.
 */
public class BztMainEjsActivity extends EJSWebLoader {
    public static void go(Context context, String url) {
        start(context, BztMainEjsActivity.class, url);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected void onDestroy() {
        // Unregisters before super.onDestroy, so no event arrives during or after teardown.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceiveMsg(MessageEvent event) {
        // Every other event type is ignored.
        if (event.type == BztViewHolder.RELOAD_EVENT) {
            webView.reload();
        }
    }
}
