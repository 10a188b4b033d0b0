/*
 * Connects the fragment's click handling to its layout: the constructor finds four required views
 * by id and gives each one a debouncing listener that forwards the click to the fragment's
 * onClick, which tells them apart by view id. The views are kept in fields so that unbind can
 * remove the listeners and drop every reference, including the one to the fragment. unbind may run
 * only once, because the second call finds target null and throws IllegalStateException.
 */
package com.quaralia.app.project.view;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaralia.app.R;

public class HomePageFragment_ViewBinding implements Unbinder {
    private HomePageFragment target;

    private View viewRlJy;
    private View viewRlFw;
    private View viewRlJg;
    private View viewIvHead;

    @UiThread
    public HomePageFragment_ViewBinding(final HomePageFragment target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.rl_jy, "method 'onClick'");
        viewRlJy = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_fw, "method 'onClick'");
        viewRlFw = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.rl_jg, "method 'onClick'");
        viewRlJg = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.iv_head, "method 'onClick'");
        viewIvHead = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        // A second unbind throws, because target is set to null the first time.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        target = null;

        viewRlJy.setOnClickListener(null);
        viewRlJy = null;
        viewRlFw.setOnClickListener(null);
        viewRlFw = null;
        viewRlJg.setOnClickListener(null);
        viewRlJg = null;
        viewIvHead.setOnClickListener(null);
        viewIvHead = null;
    }
}
