/*
 * Replaces paging with one grid of all the controller's modules, its column count fitted to the
 * total and its height at least wpl_module_min_height, with no ViewPager or indicator involved.
 */
package com.quaralia.app.widget.modulecard;

import android.view.ViewGroup;

import com.quaralia.app.R;

public class OAModuleCardNoSilde extends OAModuleCard {

	@Override
	public void rebuildPages() {
		ModuleGridView gridView = new ModuleGridView(getContext(), fitColumns(controller.getModules().size()));
		gridView.getView().setMinimumHeight(getResources().getDimensionPixelOffset(R.dimen.wpl_module_min_height));
		gridView.setData(controller.getModules(), OAModuleCardNoSilde.this);
		addContent(gridView.getView(), ViewGroup.LayoutParams.WRAP_CONTENT);
	}
}
