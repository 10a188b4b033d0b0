/*
 * Binds the back-home button to MobileshieldApplySuccessActivity's btnBackhome field and sends its
 * taps to onViewClicked. One lookup serves both roles: the view is cast into the field and also
 * stored in clickView. That lets unbind remove the listener after nulling the field, and a second
 * unbind throws.
 */
package com.quaralia.app.view;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaralia.app.R;

public class MobileshieldApplySuccessActivity_ViewBinding implements Unbinder {
    private MobileshieldApplySuccessActivity target;

    private View clickView;

    public MobileshieldApplySuccessActivity_ViewBinding(final MobileshieldApplySuccessActivity target, View source) {
        this.target = target;

        View view;
        view = Utils.findRequiredView(source, R.id.btn_backhome, "field 'btnBackhome' and method 'onViewClicked'");
        // castView throws if the view with this id is not a Button.
        target.btnBackhome = Utils.castView(view, R.id.btn_backhome, "field 'btnBackhome'", Button.class);
        clickView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked();
            }
        });
    }

    @Override
    public void unbind() {
        MobileshieldApplySuccessActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.btnBackhome = null;

        // The activity's field is already null here, so the listener is removed through the stored
        // reference.
        clickView.setOnClickListener(null);
        clickView = null;
    }
}
