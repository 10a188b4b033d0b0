/*
 * Shows every module in a single grid instead of pages: columns are capped by the module count,
 * the grid gets a minimum height from a dimension resource, and it is added to the card's content
 * at wrap-content height.
 */
package com.quaralia.app.widget.modulecard;

import android.view.ViewGroup;

import com.quaralia.app.R;

public class SuperviseModuleCardNoSilde extends SuperviseModuleCard {
    @Override
    public void buildPages(){
        ModuleGridView gridView = new ModuleGridView(getContext(), clampColumns(moduleData.getModules().size()));
        gridView.getContentView().setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen.wpl_module_min_height));
        gridView.setData(moduleData.getModules(), this);
        addContentView(gridView.getContentView(), ViewGroup.LayoutParams.WRAP_CONTENT);
    }
}
