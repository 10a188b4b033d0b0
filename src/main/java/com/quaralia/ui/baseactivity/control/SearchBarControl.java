/*
 * Builds a search row in code: a weighted hint text plus a search icon. It inserts the row into
 * the page frame just below the navigation bar, hidden until show() is called. One listener serves
 * both views and tells them apart by the view passed in.
 */
package com.quaralia.ui.baseactivity.control;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.app.R;

/**
 * A search bar under a page's navigation bar: a search field and an action button; a click on
 * either reaches the listener with the view clicked.
 */
public class SearchBarControl {
    public View actionView;
    private final LinearLayout bar;

    public SearchBarControl(ActivityControl control) {
        bar = new LinearLayout(control.getContext());
        // Stays gone until show(), so creating the control does not change the page.
        bar.setVisibility(View.GONE);
        // 8 dp in pixels. At density 2 this is 16 px, used for both the bar and the field.
        int padding = (int) (8 * control.getContext().getResources().getDisplayMetrics().density);
        bar.setPadding(padding, padding, padding, padding);
        TextView field = new TextView(control.getContext());
        field.setText(R.string.search_hint);
        field.setBackgroundResource(R.color.line);
        field.setPadding(padding, padding, padding, padding);
        // Width 0 with weight 1 lets the field take all the width the icon leaves.
        bar.addView(field, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1));
        actionView = new ImageView(control.getContext());
        ((ImageView) actionView).setImageResource(android.R.drawable.ic_menu_search);
        // Once the icon is added, the whole row goes into the page root at index 1, right after
        // the root's first child.
        bar.addView(actionView);
        ((ViewGroup) control.getRootView()).addView(bar, 1);
    }

    public void show() {
        bar.setVisibility(View.VISIBLE);
    }

    public void setSearchClickListener(View.OnClickListener listener) {
        // Child 0 is the hint field added first.
        bar.getChildAt(0).setOnClickListener(listener);
        actionView.setOnClickListener(listener);
    }
}
