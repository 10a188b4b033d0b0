/*
 * Subclass of SearchBarControl that exposes the same action view and listener setter under other
 * names.
 */
package com.quaralia.ui.baseactivity.control;

import android.view.View;

/**
 * The vip pages' names for SearchBarControl.
 */
public class SearchBarController extends SearchBarControl {
    public View imSearchView;

    public SearchBarController(ActivityControl control) {
        super(control);
        // Both names refer to the same view, copied once here. Reassigning either field later does
        // not change the other.
        imSearchView = actionView;
    }

    public void setOnSearchClickListener(View.OnClickListener listener) {
        setSearchClickListener(listener);
    }
}
