/*
 * Looks up the fragment's two RecyclerViews, the swipe-refresh layout and the separator line by id
 * in the inflated view and stores them in its fields. Required lookups fail at bind time if a view
 * is absent or of the wrong type. unbind clears those fields, and a second unbind throws because
 * the target has already been released.
 */
package com.quaralia.app.view;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaralia.app.R;

public class MainMessageFragment_ViewBinding implements Unbinder {
    private MainMessageFragment target;

    public MainMessageFragment_ViewBinding(MainMessageFragment target, View source) {
        this.target = target;

        target.rvModule = Utils.findRequiredViewAsType(source, R.id.rv_module, "field 'rvModule'", RecyclerView.class);
        target.rvIM = Utils.findRequiredViewAsType(source, R.id.rv_im, "field 'rvIM'", RecyclerView.class);
        target.swipeRefreshLayout = Utils.findRequiredViewAsType(source, R.id.swipeRefreshLayout, "field 'swipeRefreshLayout'", SwipeRefreshLayout.class);
        target.line = Utils.findRequiredView(source, R.id.parting_line, "field 'line'");
    }

    @Override
    public void unbind() {
        MainMessageFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.rvModule = null;
        target.rvIM = null;
        target.swipeRefreshLayout = null;
        target.line = null;
    }
}
