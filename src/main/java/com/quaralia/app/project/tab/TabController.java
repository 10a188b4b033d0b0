/*
 * Builds and restyles the main screen's tabs. setupTabs must run first: it inflates one
 * equal-width tab per page into ll_tab, stores a TabHolder on each tab view and reports clicks by
 * index. selectTab then recolors the tabs through those holders, and does nothing while the root
 * view is hidden.
 */
package com.quaralia.app.project.tab;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.quaralia.app.R;
import com.quaralia.app.project.bean.LAMainPageBean;

import java.util.List;

/**
 * 主页面的TAB控制
 *
 */
public class TabController {
    private LinearLayout rootView;
    private LinearLayout tabLayout;
    private Context context;
    private int selectedColor;
    private int normalColor;

    public TabController(Context context) {
        this.context = context;
    }

    public void setupTabs(LinearLayout rootView, List<LAMainPageBean> pages, TabClickListener listener) {
        this.rootView = rootView;
        tabLayout = (LinearLayout) rootView.findViewById(R.id.ll_tab);
        for (int i = 0; i < pages.size(); i++) {
            LAMainPageBean bean = pages.get(i);

            View view = View.inflate(context, R.layout.la_maintab_adapter, null);
            TabHolder tabHolder = new TabHolder();
            tabHolder.titleView = (TextView) view.findViewById(R.id.tv_tab);
            tabHolder.background = (RelativeLayout) view.findViewById(R.id.rl_bg);
            // The tab's index is stored as the title view's tag, and the click handler reads it
            // back from there.
            tabHolder.titleView.setTag(i);
            tabHolder.titleView.setText(bean.title);

            // Only the first tab starts with its page's selected image; the rest start white.
            if (i == 0) {
                tabHolder.background.setBackgroundResource(bean.selectedImageId);
            } else {
                tabHolder.background.setBackgroundResource(R.color.white);
            }

            // Width MATCH_PARENT with weight 1 gives every tab an equal share of the row.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1f);
            view.setLayoutParams(layoutParams);
            view.setTag(tabHolder);
            tabLayout.addView(view);

            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A null listener makes the click do nothing.
                    int position = (int) ((TextView) v.findViewById(R.id.tv_tab)).getTag();
                    if (listener != null) {
                        listener.onTabClick(position);
                    }
                }
            });
        }
    }

    public TabHolder getTab(int index) {
        // Expects an index below getTabCount, and returns null when the child carries no TabHolder
        // tag.
        Object object = tabLayout.getChildAt(index).getTag();
        if (object != null) {
            return (TabHolder) object;
        } else {
            return null;
        }
    }

    public boolean isVisible() {
        return rootView.getVisibility() == View.VISIBLE;
    }

    public int getTabCount() {
        return tabLayout.getChildCount();
    }

    public void selectTab(int selectedIndex) {
        if (!isVisible()) {
            return;
        }

        for (int i = 0; i < getTabCount(); i++) {
            TabHolder tabHolder = getTab(i);
            if (i == selectedIndex) {
                // While selectedColor is 0, the selected tab keeps its current look and only the
                // other tabs are reset to white with normalColor.
                if (selectedColor != 0) {
                    tabHolder.background.setBackgroundResource(R.drawable.img_button_bg);
                    tabHolder.titleView.setTextColor(selectedColor);
                }
            } else {
                tabHolder.background.setBackgroundResource(R.color.white);
                tabHolder.titleView.setTextColor(normalColor);
            }
        }
    }

    /**
     * Also sets the unselected text color to black, so normalColor stays 0 until this has been
     * called.
     */
    public void setSelectedColor(int selectedColor) {
        this.selectedColor = selectedColor;
        this.normalColor = Color.BLACK;
    }


    public interface TabClickListener {
        void onTabClick(int index);
    }

    public class TabHolder {
        TextView titleView;
        RelativeLayout background;
    }
}
