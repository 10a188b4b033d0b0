/*
 * Binds MainMessageFragment's four view fields from the inflated layout and clears them again on
 * unbind.
 */
package com.quaralia.app.vip.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaralia.app.R;

public class MainMessageFragment_ViewBinding implements Unbinder {
    private MainMessageFragment target;

    @UiThread
    public MainMessageFragment_ViewBinding(MainMessageFragment target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is missing or the view has the wrong type; the
        // quoted field description goes into that error message.
        target.rvModule = Utils.findRequiredViewAsType(source, R.id.rv_module, "field 'rvModule'", RecyclerView.class);
        target.rvIM = Utils.findRequiredViewAsType(source, R.id.rv_im, "field 'rvIM'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.line = Utils.findRequiredView(source, R.id.parting_line, "field 'line'");
    }

    @Override
    @CallSuper
    public void unbind() {
        MainMessageFragment target = this.target;
        // A second unbind throws, because the first one nulls target before clearing the
        // fragment's fields.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvModule = null;
        target.rvIM = null;
        target.swipeRefreshLayout = null;
        target.line = null;
    }
}
