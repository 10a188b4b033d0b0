/*
 * Builds a white vertical card. Its first child is a header row with an icon, a title and an
 * action text that starts hidden, and the content added by addContent sits below it.
 * setHeaderTitle and setHeaderAction fill in the header, and addContent replaces whatever lies
 * below the header.
 */
package com.quaralia.ui.widget.cardview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.quaralia.app.R;

/**
 * A card of the home page: a header with icon, title and an action, above its content.
 */
public class CardView extends LinearLayout {
    protected final ImageView headerIcon;
    protected final TextView headerTitle;
    private final TextView headerAction;

    public CardView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setBackgroundResource(R.color.white);
        LinearLayout header = new LinearLayout(context);
        header.setGravity(Gravity.CENTER_VERTICAL);
        // Converts 12 dp to pixels with the screen density; at density 2 this gives 24 px on each
        // side, and the title's left gap is half of that.
        int padding = (int) (12 * getResources().getDisplayMetrics().density);
        header.setPadding(padding, padding, padding, padding);
        headerIcon = new ImageView(context);
        headerTitle = new TextView(context);
        headerTitle.setTextColor(getResources().getColor(R.color.text));
        headerTitle.setPadding(padding / 2, 0, 0, 0);
        headerAction = new TextView(context);
        headerAction.setTextColor(getResources().getColor(R.color.nb_bg));
        // GONE takes no space, so the title keeps the full row until setHeaderAction makes the
        // action visible.
        headerAction.setVisibility(GONE);
        header.addView(headerIcon);
        // Zero width with weight 1 lets the title take all the width left over, which pushes the
        // action text to the right end of the row.
        header.addView(headerTitle, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
        header.addView(headerAction);
        addView(header);
    }

    public void setHeaderTitle(String title, int iconRes) {
        headerTitle.setText(title);
        headerIcon.setImageResource(iconRes);
    }

    public void setHeaderAction(String text, View.OnClickListener listener) {
        headerAction.setText(text);
        headerAction.setOnClickListener(listener);
        headerAction.setVisibility(VISIBLE);
    }

    /** Shows the view below the header, in place of the content before. */
    public void addContent(View content, int height) {
        // The header is always child 0, so removing from index 1 drops any earlier content; with
        // only the header present the count is 0 and nothing is removed.
        removeViews(1, getChildCount() - 1);
        addView(content, new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    public void addContentView(View content, int height) {
        addContent(content, height);
    }
}
