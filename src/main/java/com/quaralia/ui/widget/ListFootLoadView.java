/*
 * Footer row for a list that loads more: a small spinner beside a loading text, centred.
 */
package com.quaralia.ui.widget;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.quaralia.app.R;

/**
 * The footer of a list that loads more: a spinner and "loading".
 */
public class ListFootLoadView extends LinearLayout {
    public ListFootLoadView(Context context) {
        super(context);
        setGravity(Gravity.CENTER);
        // The height is a fixed 48 dp, for example 144 px at density 3, and the width matches the
        // parent.
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, (int) (48 * getResources().getDisplayMetrics().density)));
        // Uses the platform's small progress style so it fits the 48 dp row.
        addView(new ProgressBar(context, null, android.R.attr.progressBarStyleSmall));
        TextView text = new TextView(context);
        text.setText(R.string.loading);
        addView(text);
    }
}
