/*
 * One page of module cells: a RecyclerView with a grid layout of the given column count, filled by
 * setData with a new ModuleAdapter whose cells are all tagged as favourites. The page is itself
 * the view to add to a pager or container, which getView and getContentView return.
 */
package com.quaralia.app.widget.modulecard;

import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.quaralia.app.bean.ModuleBean;
import com.quaralia.ui.widget.adapter.AdapterListeners;
import com.quaralia.ui.widget.viewpager.ViewPagerAdapter;

import java.util.List;

/**
 * One page of the module card: a grid of module cells, reporting a click with the position
 * within the page.
 */
public class ModuleGridView extends ViewPagerAdapter.Page {
    private final RecyclerView grid;

    public ModuleGridView(Context context, int spanCount) {
        super(context);
        grid = new RecyclerView(context);
        // The span count is fixed for this page's life; a different column count needs a new page.
        grid.setLayoutManager(new GridLayoutManager(context, spanCount));
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void setLayoutGravity(int gravity) {
        setGravity(gravity);
    }

    public void setContentGravity(int gravity) {
        setLayoutGravity(gravity);
    }

    public void setData(List<ModuleBean> modules, AdapterListeners.OnItemClickListener listener) {
        // A new adapter on each call replaces the previous one, so the grid shows exactly the list
        // last given and the listener gets positions within that list.
        ModuleAdapter adapter = new ModuleAdapter(getContext(), modules, true);
        adapter.setOnItemClickListener(listener);
        grid.setAdapter(adapter);
    }

    public View getView() {
        return this;
    }

    public View getContentView() {
        return getView();
    }
}
