/*
 * Wires a MainModuleFragment's view fields to the views found by id under a given root, and sends
 * taps on the edit-card icon to the fragment's goEditCardActivity. The constructor does every
 * lookup at once, and each required lookup throws if its id is missing or has the wrong type.
 * unbind undoes this by nulling every field and detaching the click listener, and it may run only
 * once per binding.
 */
package com.quaralia.app.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaralia.app.R;
import com.quaralia.ui.widget.ObservableScrollView;

public class MainModuleFragment_ViewBinding implements Unbinder {
    /**
     * Held only so unbind can clear the fragment's fields; setting it to null in unbind marks this
     * binding as spent.
     */
    private MainModuleFragment target;
    /**
     * The edit-card icon has no matching field on the fragment, so this reference is the only way
     * unbind can reach it to remove the listener.
     */
    private View clickView;

    public MainModuleFragment_ViewBinding(final MainModuleFragment target, View source) {
        this.target = target;

        target.llSloganParent = Utils.findRequiredViewAsType(source, R.id.ll_slogan, "field 'llSloganParent'", LinearLayout.class);
        target.llNbbarParent = Utils.findRequiredViewAsType(source, R.id.ll_nbbar, "field 'llNbbarParent'", LinearLayout.class);
        target.tvDate = Utils.findRequiredViewAsType(source, R.id.tv_date, "field 'tvDate'", TextView.class);
        target.tvWeek = Utils.findRequiredViewAsType(source, R.id.tv_week, "field 'tvWeek'", TextView.class);
        target.ivBg = Utils.findRequiredViewAsType(source, R.id.iv_bg, "field 'ivBg'", ImageView.class);
        target.llContainer = Utils.findRequiredViewAsType(source, R.id.ll_container, "field 'llContainer'", LinearLayout.class);
        target.sv = Utils.findRequiredViewAsType(source, R.id.sv, "field 'sv'", ObservableScrollView.class);
        // No narrower type is asked for here, so the flag is bound as a plain View.
        target.flag = Utils.findRequiredView(source, R.id.view_flag, "field 'flag'");
        target.llEditCard = Utils.findRequiredViewAsType(source, R.id.ll_edit_card, "field 'llEditCard'", LinearLayout.class);
        clickView = Utils.findRequiredView(source, R.id.iv_edit_card, "method 'goEditCardActivity'");
        // ButterKnife's debouncing listener suppresses rapid repeated taps, so a double tap starts
        // the edit-card screen once.
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.goEditCardActivity();
            }
        });
    }

    @Override
    public void unbind() {
        MainModuleFragment target = this.target;
        // A second unbind finds target already null and throws instead of silently running again.
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.llSloganParent = null;
        target.llNbbarParent = null;
        target.tvDate = null;
        target.tvWeek = null;
        target.ivBg = null;
        target.llContainer = null;
        target.sv = null;
        target.flag = null;
        target.llEditCard = null;

        // Removing the listener drops the anonymous class's reference to the fragment, so the icon
        // no longer keeps the fragment alive.
        clickView.setOnClickListener(null);
        clickView = null;
    }
}
