/*
 * Lays out the module card as one grid holding every module from the controller, with columns from
 * fitColumns on their count, instead of paging them.
 */
package com.quaralia.app.widget.modulecard;

import android.view.ViewGroup;

import com.quaralia.ui.baseactivity.control.ActivityControl;

/**
 * The module card as one grid of all the favourites, without pages.
 */
public class ModuleCardNoSilde extends ModuleCard {
    public ModuleCardNoSilde(ActivityControl control, ModuleChangeListener listener) {
        super(control, listener);
    }

    @Override
    public void rebuildPages() {
        ModuleGridView gridView = new ModuleGridView(getContext(), fitColumns(controller.getModules().size()));
        // The card itself is the click listener, and the grid shows the controller's own list, so
        // a click's position indexes that list.
        gridView.setData(controller.getModules(), this);
        addContent(gridView.getView(), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
