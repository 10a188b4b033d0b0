/*
 * Binds MainSettingFragment's view fields to views found by id under a root, and makes taps on the
 * edit-info row call editPersonalInfo. The edit-info row is both a field and a click target, so
 * one lookup is cast into the field and also keeps the listener. unbind nulls every field and
 * detaches that listener, and it throws if called twice.
 */
package com.quaralia.app.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaralia.app.R;

public class MainSettingFragment_ViewBinding implements Unbinder {
    private MainSettingFragment target;
    /**
     * This is the same view as target.llEditInfo. A separate reference is kept because unbind
     * nulls that field before it removes the listener.
     */
    private View clickView;

    public MainSettingFragment_ViewBinding(final MainSettingFragment target, View source) {
        this.target = target;

        target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
        target.ivHead = Utils.findRequiredViewAsType(source, R.id.iv_head, "field 'ivHead'", ImageView.class);
        target.tvHead = Utils.findRequiredViewAsType(source, R.id.tv_head, "field 'tvHead'", TextView.class);
        target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tvName'", TextView.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.rlUser = Utils.findRequiredViewAsType(source, R.id.rl_user, "field 'rlUser'", RelativeLayout.class);
        // The row is looked up once without a type, so a missing id produces an error that names
        // both the field and the method depending on it.
        clickView = Utils.findRequiredView(source, R.id.ll_edit_info, "field 'llEditInfo' and method 'editPersonalInfo'");
        // castView throws if the view with this id is not a LinearLayout.
        target.llEditInfo = Utils.castView(clickView, R.id.ll_edit_info, "field 'llEditInfo'", LinearLayout.class);
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.editPersonalInfo();
            }
        });
    }

    @Override
    public void unbind() {
        MainSettingFragment target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llContainer = null;
        target.ivHead = null;
        target.tvHead = null;
        target.tvName = null;
        target.tvTitle = null;
        target.rlUser = null;
        target.llEditInfo = null;

        // The fragment's field is already null at this point, so the listener is removed through
        // clickView.
        clickView.setOnClickListener(null);
        clickView = null;
    }
}
