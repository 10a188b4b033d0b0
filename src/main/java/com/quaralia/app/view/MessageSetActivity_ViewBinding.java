/*
 * Binds MessageSetActivity's two switch fields by id, and makes taps on the clear-messages row
 * call clearMsg. The row has no field on the activity, so its view is kept in clickView for
 * unbind. unbind nulls the switch fields, detaches the row's listener, and throws if called a
 * second time.
 */
package com.quaralia.app.view;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaralia.app.R;
import com.quaralia.ui.widget.SwitchButton;

public class MessageSetActivity_ViewBinding implements Unbinder {
    private MessageSetActivity target;
    private View clickView;

    public MessageSetActivity_ViewBinding(final MessageSetActivity target, View source) {
        this.target = target;

        target.tbTop = Utils.findRequiredViewAsType(source, R.id.tb_message_top, "field 'tbTop'", SwitchButton.class);
        target.tbNoDisturb = Utils.findRequiredViewAsType(source, R.id.tb_message_nodisturb, "field 'tbNoDisturb'", SwitchButton.class);
        // The error text names only the method, because no field uses this id.
        clickView = Utils.findRequiredView(source, R.id.rl_message_clear, "method 'clearMsg'");
        clickView.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.clearMsg();
            }
        });
    }

    @Override
    public void unbind() {
        MessageSetActivity target = this.target;
        if (target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tbTop = null;
        target.tbNoDisturb = null;

        // clickView is the only reference to the row, so the listener must be removed through it.
        clickView.setOnClickListener(null);
        clickView = null;
    }
}
