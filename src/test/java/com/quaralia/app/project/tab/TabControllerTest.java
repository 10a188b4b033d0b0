/*
 * Checks TabController against the bottom bar inflated from the main activity layout. setupTabs
 * builds one tab per LAMainPageBean and reports clicks by tab index to the listener. selectTab
 * changes colours only once the bar is visible. Two pages are built, the second tab is clicked,
 * and it is then selected twice, first while hidden and then while visible.
 */
package com.quaralia.app.project.tab;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.LinearLayout;

import com.quaralia.app.R;
import com.quaralia.app.project.bean.LAMainPageBean;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class TabControllerTest {

    @Test
    public void tabsFollowPagesClicksAndSelection() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Only the ll_bottom container is kept; the tabs land in its ll_tab child, which the click
        // step reads.
        LinearLayout root = (LinearLayout) View.inflate(activity, R.layout.wpl_main_activity, null)
                .findViewById(R.id.ll_bottom);
        List<LAMainPageBean> pages = new ArrayList<>();
        for (String title : Arrays.asList("home", "me")) {
            LAMainPageBean bean = new LAMainPageBean();
            bean.title = title;
            bean.selectedImageId = R.drawable.img_button_bg;
            pages.add(bean);
        }
        List<Integer> clicked = new ArrayList<>();
        TabController tabs = new TabController(activity);
        // clicked::add records each index the listener receives, so a click on child 1 leaves the
        // list [1].
        tabs.setupTabs(root, pages, clicked::add);
        assertEquals(2, tabs.getTabCount());
        assertEquals("me", tabs.getTab(1).titleView.getText().toString());

        LinearLayout tabLayout = (LinearLayout) root.findViewById(R.id.ll_tab);
        tabLayout.getChildAt(1).performClick();
        assertEquals(Arrays.asList(1), clicked);

        // hidden: selectTab does nothing
        tabs.setSelectedColor(Color.RED);
        tabs.selectTab(1);
        assertNotEquals(Color.RED, tabs.getTab(1).titleView.getCurrentTextColor());

        // Once the bar is visible, selecting tab 1 paints its title in the selected colour and the
        // other title black, and gives the unselected tab a ColorDrawable background.
        root.setVisibility(View.VISIBLE);
        tabs.selectTab(1);
        assertEquals(Color.RED, tabs.getTab(1).titleView.getCurrentTextColor());
        assertEquals(Color.BLACK, tabs.getTab(0).titleView.getCurrentTextColor());
        assertTrue(tabs.getTab(0).background.getBackground() instanceof ColorDrawable);
    }
}
