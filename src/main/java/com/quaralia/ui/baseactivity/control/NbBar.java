package com.quaralia.ui.baseactivity.control;

import android.graphics.PorterDuff;
import android.support.v4.content.ContextCompat;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quaralia.app.R;

/**
 * A page's navigation bar: back button, title, right buttons and texts. Left clicks reach the
 * page's onNbLeft, right clicks its onNbRight with the button's index.
 */
public class NbBar {
    /** The bar's views; some are reached under more than one name. */
    public static class ViewHolder {
        public View nbRoot, rootView, nbBg, bottomLine, barContainer;
        public TextView nbTitle, tvTitle, titleText, nbLeft, leftText;
        public ImageView[] leftButtons, rightButtons;
        public TextView[] nbRight, rightTexts, nbRightTexts;
    }

    private final ViewHolder holder = new ViewHolder();

    NbBar(View root, final ActivityControl control) {
        holder.nbRoot = holder.rootView = root.findViewById(R.id.nb_root);
        holder.nbBg = root.findViewById(R.id.nb_bg);
        holder.bottomLine = root.findViewById(R.id.nb_line);
        holder.barContainer = root.findViewById(R.id.nb_container);
        holder.nbTitle = holder.tvTitle = holder.titleText = (TextView) root.findViewById(R.id.nb_title);
        holder.nbLeft = (TextView) root.findViewById(R.id.nb_left);
        holder.leftText = (TextView) root.findViewById(R.id.nb_left_text);
        holder.leftButtons = new ImageView[]{(ImageView) root.findViewById(R.id.nb_left_button)};
        holder.rightButtons = new ImageView[]{(ImageView) root.findViewById(R.id.nb_right_button1),
                (ImageView) root.findViewById(R.id.nb_right_button2)};
        holder.nbRight = holder.rightTexts = holder.nbRightTexts = new TextView[]{
                (TextView) root.findViewById(R.id.nb_right_text1), (TextView) root.findViewById(R.id.nb_right_text2)};
        View.OnClickListener left = v -> control.onNbLeft(v);
        holder.nbLeft.setOnClickListener(left);
        holder.leftText.setOnClickListener(left);
        for (int i = 0; i < 2; i++) {
            final int index = i;
            holder.rightButtons[i].setOnClickListener(v -> control.onNbRight(v, index));
            holder.nbRight[i].setOnClickListener(v -> control.onNbRight(v, index));
        }
    }

    public ViewHolder getViewHolder() {
        return holder;
    }

    public View getNbBarView() {
        return holder.nbRoot;
    }

    public void show() {
        holder.nbRoot.setVisibility(View.VISIBLE);
    }

    public void hide() {
        holder.nbRoot.setVisibility(View.GONE);
    }

    public void hideBackButton() {
        holder.nbLeft.setVisibility(View.GONE);
    }

    public void hideBottomLine() {
        holder.bottomLine.setVisibility(View.GONE);
    }

    public void setTitle(String title) {
        holder.nbTitle.setText(title);
    }

    /** A colour value. */
    public void setNbBackground(int color) {
        holder.nbBg.setBackgroundColor(color);
    }

    /** A colour resource. */
    public void setNbBackground(Integer colorRes) {
        setNbBackground(ContextCompat.getColor(holder.nbBg.getContext(), colorRes));
    }

    /** The colour of the bar's buttons and button texts, as a value. */
    public void setButtonColor(int color) {
        for (TextView text : new TextView[]{holder.nbLeft, holder.leftText, holder.nbRight[0], holder.nbRight[1]}) {
            text.setTextColor(color);
        }
        for (ImageView button : new ImageView[]{holder.leftButtons[0], holder.rightButtons[0], holder.rightButtons[1]}) {
            button.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    /** The colour of the bar's buttons, as a resource. */
    public void setButtonColor(Integer colorRes) {
        setButtonColor(ContextCompat.getColor(holder.nbBg.getContext(), colorRes));
    }

    /** A colour resource id (0x7f...) or a colour value, as the caller gives. */
    private int color(int value) {
        return value >>> 24 == 0x7f ? ContextCompat.getColor(holder.nbBg.getContext(), value) : value;
    }

    public void setBackground(int value) {
        setNbBackground(color(value));
    }

    public void setStatusColor(int value) {
        setButtonColor(color(value));
    }

    /** The bar as a page starts with it: shown on its own background, with its bottom line. */
    public void reset() {
        show();
        setNbBackground(Integer.valueOf(R.color.nb_bg));
        holder.bottomLine.setVisibility(View.VISIBLE);
    }

    public View getBarView() {
        return getNbBarView();
    }

    public ViewHolder getTitleViews() {
        return getViewHolder();
    }
}
