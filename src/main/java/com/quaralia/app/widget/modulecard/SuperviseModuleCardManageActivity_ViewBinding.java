/*
 * Binds the two grids of SuperviseModuleCardManageActivity by view id and routes clicks on
 * tv_recover to its recover method. The listener is a debouncing one, so clicks that follow too
 * closely are ignored. unbind clears the fields and the listener, and calling it again throws
 * IllegalStateException because the target is already null.
 */
package com.quaralia.app.widget.modulecard;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.quaralia.app.R;

public class SuperviseModuleCardManageActivity_ViewBinding implements Unbinder {
    private SuperviseModuleCardManageActivity target;

    private View recoverView;

    public SuperviseModuleCardManageActivity_ViewBinding(final SuperviseModuleCardManageActivity target, View source) {
        this.target = target;

        // A missing view fails right here with a message naming the field, not later with a null
        // pointer.
        target.rvFav = Utils.findRequiredViewAsType(source, R.id.rv_fav, "field 'rvFav'", RecyclerView.class);
        target.rvOther = Utils.findRequiredViewAsType(source, R.id.rv_other, "field 'rvOther'", RecyclerView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_recover, "method 'recover'");
        recoverView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.recover();
            }
        });
    }

    @Override
    public void unbind() {
        SuperviseModuleCardManageActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Once unbound, the activity's grid fields are null and must not be touched.
        target.rvFav = null;
        target.rvOther = null;

        recoverView.setOnClickListener(null);
        recoverView = null;
    }
}
