/*
 * Wraps the status area of the page frame, which overlays the content with a picture and a text.
 */
package com.quaralia.ui.baseactivity.control;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.app.R;

/**
 * A picture and a text shown over the page's content, such as an empty list.
 */
public class StatusPage {
    private final View view;

    StatusPage(View root) {
        // The view comes from the frm_base frame that ActivityControl inflates.
        view = root.findViewById(R.id.frm_status);
    }

    public void showStatus(int imageRes, String text) {
        ((ImageView) view.findViewById(R.id.frm_status_image)).setImageResource(imageRes);
        ((TextView) view.findViewById(R.id.frm_status_text)).setText(text);
        view.setVisibility(View.VISIBLE);
    }

    public void showEmpty(int imageRes, String text) {
        // Shows the same view as showStatus.
        showStatus(imageRes, text);
    }

    public void hide() {
        view.setVisibility(View.GONE);
    }
}
