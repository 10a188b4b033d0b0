/*
 * Shows a card of module shortcuts split into pages of rows times columns inside a ViewPager, with
 * dash indicators marking the current page. onResponse rebuilds all pages from moduleData, then
 * passes moduleData's data to the listener if one is set. Page count, page slices and tap handling
 * all derive the page size from the controller's row and column counts. A tap on a grid cell is
 * mapped back to its place in the flat module list, so those counts must stay fixed between
 * building and tapping. Each page count and each tap writes "2" under the config key
 * "ejs_module_type".
 */
package com.quaralia.app.widget.modulecard;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.quaralia.app.R;
import com.quaralia.app.bean.ModuleBean;
import com.quaralia.app.util.ModuleLauncher;
import com.quaralia.core.config.AppConfig;
import com.quaralia.core.net.ResponseCallback;
import com.quaralia.core.util.device.DensityUtil;
import com.quaralia.ui.baseactivity.control.ActivityControl;
import com.quaralia.ui.widget.cardview.CardView;
import com.quaralia.ui.widget.recycler.RecyclerItemListener;
import com.quaralia.ui.widget.viewpager.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class SuperviseModuleCard extends CardView implements ResponseCallback, RecyclerItemListener.OnItemClickListener {

    public ViewPager pager;
    public LinearLayout indicatorLayout;
    public ViewPagerAdapter pagerAdapter;
    public ActivityControl control;
    public ModuleLauncher moduleLauncher;
    public ModuleController moduleData;

    public Listener listener;

    /**
     * Builds the card with a null context. The public fields pager, indicatorLayout, control,
     * moduleLauncher and moduleData are dereferenced by the methods below and must be assigned
     * first.
     */
    protected SuperviseModuleCard() {
        super(null);
    }

    @Override
    public void onResponse(Object sender) {
        buildPages();
        if (listener != null) {
            listener.onResult(moduleData.getData());
        }
    }

    public void setSpanCount(int spanCount) {
        moduleData.setSpanCount(spanCount);
    }

    public void buildPages() {
        // Keeps the current page index so the rebuilt pager opens on the same page.
        int curr = pager != null ? pager.getCurrentItem() : 0;

        int pageCount = getPageCount();
        List<ViewPagerAdapter.PageView> mPageViewList = new ArrayList<>();
        if (pageCount > 0) {
            for (int i = 0; i < pageCount; i++) {
                List<ModuleBean> moduleBeanList = getPageModules(i);
                int spanCount = moduleData.getColumnCount();
                // A lone page gets at most as many columns as its modules, e.g. 3 modules with 5
                // columns gives 3, and is centred. With several pages each grid uses the full
                // column count, aligned to the top.
                if (pageCount == 1)
                    spanCount = clampColumns(moduleBeanList.size());
                ModuleGridView moduleView = new ModuleGridView(getContext(), spanCount);
                moduleView.setContentGravity(pageCount == 1 ? Gravity.CENTER : Gravity.TOP);
                moduleView.setData(moduleBeanList, SuperviseModuleCard.this);
                mPageViewList.add(moduleView);
            }
        }

        pagerAdapter = new ViewPagerAdapter(mPageViewList);
        pager.setAdapter(pagerAdapter);
        // All other pages stay attached, so none is rebuilt while swiping.
        pager.setOffscreenPageLimit(pageCount - 1);
        // The pager clamps the index to the new page count, so the indicator uses the value read
        // back rather than curr.
        pager.setCurrentItem(curr);
        updateIndicator(pageCount, pager.getCurrentItem());
    }

    public void updateIndicator(int pageCount, int index) {
        // Old dashes are removed first so repeated rebuilds don't pile them up; no dash appears
        // for a single page or none.
        indicatorLayout.removeAllViews();

        int dashWidth = DensityUtil.dp2px(control.getContext(), 3);
        int dashHeight = DensityUtil.dp2px(control.getContext(), 2);
        if (pageCount > 1) {
            for (int i = 0; i < pageCount; i++) {
                LinearLayout indicator = new LinearLayout(getContext());
                // Dashes measure 3 dp by 2 dp. All but the last carry a right margin equal to the
                // dash width.
                LinearLayout.LayoutParams indicatorLayoutParams = new LinearLayout.LayoutParams(dashWidth, dashHeight);
                if (i == index) {
                    indicator.setBackgroundResource(R.color.text_blue);
                } else {
                    indicator.setBackgroundResource(R.color.line);
                }
                if (i == pageCount - 1) {
                } else {
                    indicatorLayoutParams.setMargins(0, 0, dashWidth, 0);
                }
                indicator.setLayoutParams(indicatorLayoutParams);
                indicatorLayout.addView(indicator);
            }
        }
    }

    /**
     * Copies the modules of one page out of the full list. With 3 rows by 3 columns the page size
     * is 9; for 20 modules, page 2 spans index 18 to min(27, 20) = 20, i.e. 2 modules.
     */
    public List<ModuleBean> getPageModules(int index) {
        int currRowCount = moduleData.getRowCount();
        int currColumnCount = moduleData.getColumnCount();
        int pageSize = currRowCount * currColumnCount;

        int fromIndex = index * pageSize;
        int toIndex = fromIndex + pageSize > moduleData.getModules().size() ? moduleData.getModules().size() : (fromIndex + pageSize);
        List<ModuleBean> items = new ArrayList<>(moduleData.getModules().subList(fromIndex, toIndex));

        return										items;
    }

    /**
     * Returns the item count when it is between 1 and the column count minus one, else the column
     * count: with 4 columns, 2 items give 2, and 0 or 9 items give 4.
     */
    public int clampColumns(int itemCount) {
        int columnCount = moduleData.getColumnCount();
        if (itemCount >= columnCount || itemCount <= 0)
            return columnCount;
        return itemCount;
    }

    public int getPageCount() {
        AppConfig.setConfigValue("ejs_module_type", "2");
        int currRowCount = moduleData.getRowCount();
        int currColumnCount = moduleData.getColumnCount();
        int pageSize = currRowCount * currColumnCount;
        List<ModuleBean> items = moduleData.getModules();
        // Integer division plus one for any remainder: page size 9 and 20 modules give 20 / 9 = 2,
        // and 18 < 20 raises it to 3. 18 modules stay at 2, and no modules give 0.
        int pageCount = items.size() / pageSize;
        if (pageSize * pageCount < items.size()) {
            pageCount++;
        }
        return pageCount;
    }

    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        AppConfig.setConfigValue("ejs_module_type", "2");
        // Taps are dropped while the activity is finishing or when there is no module list.
        if (control.getActivity().isFinishing()) {
            return;
        }
        if (moduleData.getModules() == null) {
            return;
        }
        int index = 0;
        if (pager != null) {
            int currRowCount = moduleData.getRowCount();
            int currColumnCount = moduleData.getColumnCount();
            int pageSize = currRowCount * currColumnCount;
            int cur = pager.getCurrentItem();
            // Converts a page-local position into a flat index: page 2 with a page size of 9 and
            // position 4 gives 22. Without a pager the position is already the flat index.
            index = cur * pageSize + position;
            moduleLauncher.launchModule(moduleData.getModules().get(index).loadBean);
        } else {
            index = position;
            moduleLauncher.launchModule(moduleData.getModules().get(index).loadBean);
        }
    }

    /**
     * Called with moduleData's data each time onResponse has rebuilt the pages.
     */
    public interface Listener {
        void onResult(Object m);
    }
}
