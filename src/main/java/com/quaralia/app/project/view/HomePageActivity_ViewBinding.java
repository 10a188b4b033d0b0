/*
 * Binds the activity's bottom tab container (R.id.ll_bottom) and pager (R.id.vp) from the given
 * view into the activity's package-visible fields. Binding happens in the constructor; unbind
 * clears the same fields.
 */
package com.quaralia.app.project.view;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.quaralia.app.R;
import com.quaralia.ui.widget.viewpager.EpointViewPager;

public class HomePageActivity_ViewBinding implements Unbinder {
    private HomePageActivity target;

    public HomePageActivity_ViewBinding(HomePageActivity target, View source) {
        this.target = target;
        target.llTabParent = Utils.findRequiredViewAsType(source, R.id.ll_bottom, "field 'llTabParent'", LinearLayout.class);
        target.pagerContainer = Utils.findRequiredViewAsType(source, R.id.vp, "field 'pagerContainer'", EpointViewPager.class);
    }

    @Override
    public void unbind() {
        HomePageActivity target = this.target;
        // A second unbind finds the target already cleared and throws, so each binder can be
        // unbound only once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // The target is dropped before its fields are cleared, so the binder no longer holds the
        // activity.
        this.target = null;

        target.llTabParent = null;
        target.pagerContainer = null;
    }
}
