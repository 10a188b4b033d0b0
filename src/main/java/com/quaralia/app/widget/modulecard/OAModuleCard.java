/*
 * A paging card like ModuleCard that slices controller.getModules() into ViewPager pages of
 * spanCount × rowCount grids with a dot indicator, but whose collaborators are supplied from
 * outside rather than built here. Besides paging, getPageCount and onItemClick each store "0"
 * under the config key "ejs_module_type", so every rebuild and every click sets that value. Grids
 * report positions within their page, and onItemClick maps them back to the full list before
 * launching the module.
 */
package com.quaralia.app.widget.modulecard;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;

import com.quaralia.app.R;
import com.quaralia.app.bean.ModuleBean;
import com.quaralia.app.util.ModuleLauncher;
import com.quaralia.core.config.AppConfig;
import com.quaralia.core.net.ResultCallback;
import com.quaralia.core.util.device.DensityUtil;
import com.quaralia.ui.baseactivity.control.ActivityControl;
import com.quaralia.ui.widget.cardview.CardView;
import com.quaralia.ui.widget.recycler.ItemClickSupport;
import com.quaralia.ui.widget.viewpager.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

/**
 * Same paging as ModuleCard, but nothing here assigns controller, viewPager, pointLayout, control
 * or moduleLauncher. They must be set before a result or click arrives.
 */
public class OAModuleCard extends CardView implements ResultCallback, ItemClickSupport.OnItemClickListener {

	public ModuleController controller;
	public ViewPager viewPager;
	public ViewPagerAdapter pagerAdapter;
	public OAModuleChangeListener listener;
	public ModuleLauncher moduleLauncher;
	public ActivityControl control;
	public LinearLayout pointLayout;

	@Override
	public void onResult(Object module) {
		// Rebuilds from the controller's current modules and ignores the argument, then passes
		// controller.getResult() to the listener if one is set.
		rebuildPages();
		if (listener != null) {
			listener.onChanged(controller.getResult());
		}
	}

	public void setSpanCount(int spanCount) {
		controller.setSpanCount(spanCount);
	}

	public void rebuildPages() {
		// Page index kept across the rebuild; setCurrentItem later clamps it if pages were lost,
		// which is why the indicator reads the index back.
		int curIndex = viewPager != null ? viewPager.getCurrentItem() : 0;
		int pageCount = getPageCount();
		List<ViewPagerAdapter.Page> pages = new ArrayList<>();
		for (int i = 0; i < pageCount; i++) {
			List<ModuleBean> pageModules = getPageModules(i);
			int currentSpanCount = controller.getSpanCount();
			// A single page narrows to its item count and is centered, so 2 modules with spanCount
			// 4 give a centered 2-column grid; multi-page grids keep full width and align to the
			// top.
			if (pageCount == 1) {
				currentSpanCount = fitColumns(pageModules.size());
			}
			ModuleGridView gridView = new ModuleGridView(getContext(), currentSpanCount);
			gridView.setLayoutGravity(pageCount == 1 ? Gravity.CENTER : Gravity.TOP);
			gridView.setData(pageModules, OAModuleCard.this);
			pages.add(gridView);
		}
		pagerAdapter = new ViewPagerAdapter(pages);
		viewPager.setAdapter(pagerAdapter);
		// One page or none yields a limit below 1, which ViewPager raises to its default.
		viewPager.setOffscreenPageLimit(pageCount - 1);
		viewPager.setCurrentItem(curIndex);
		updatePageIndicator(pageCount,viewPager.getCurrentItem());
	}

	/**
	 * 更新分页指示条
	 *
	 * @param count
	 */
	public void updatePageIndicator(int count,int index) {
		LinearLayout.LayoutParams layoutParams;
		LinearLayout dot;
		// Old dots are cleared first, so a call with count 1 removes any indicator left from an
		// earlier multi-page state.
		pointLayout.removeAllViews();
		int width = DensityUtil.dp2px(control.getContext(), 3);
		int height = DensityUtil.dp2px(control.getContext(), 2);
		if (count > 1) {// 多页
			for (int i = 0; i < count; i++) {
				// 初始化点
				dot = new LinearLayout(getContext());
				layoutParams = new LinearLayout.LayoutParams(width, height);
				if (i == index) {
					dot.setBackgroundResource(R.color.text_blue);

				} else {
					dot.setBackgroundResource(R.color.line);
				}


				if(i != count - 1){
					layoutParams.setMargins(0, 0, width, 0);
				}

				dot.setLayoutParams(layoutParams);
				pointLayout.addView(dot);

			}
		}
	}

	public List<ModuleBean> getPageModules(int index) {
		List<ModuleBean> pageList = null;
		// With spanCount 3 and rowCount 2 a page holds 6; index 1 of 10 modules covers 6 up to 12,
		// clamped to 10, giving 4.
		int pageRowSize = controller.getSpanCount() * controller.getRowCount();
		int fromIndex = index * pageRowSize;
		int toIndex = fromIndex + pageRowSize;
		if (toIndex > controller.getModules().size()) {
			toIndex = controller.getModules().size();
		}
		pageList = new ArrayList<>(controller.getModules().subList(fromIndex, toIndex));
		return pageList;
	}

	public int fitColumns(int size) {
		int spanCount = controller.getSpanCount();
		// Zero, or a count of at least spanCount, keeps spanCount, so a grid never gets zero
		// columns.
		if (size >= spanCount || size <= 0) {
			return spanCount;
		}
		return size;
	}

	public int getPageCount() {
		int pageCount = 0;
		// Written on every call, before the count is computed.
		AppConfig.setConfigValue("ejs_module_type", "0");
		int pageRowSize = controller.getSpanCount() * controller.getRowCount();
		// 10 modules at 6 per page: totalRow 1, and since 6 < 10 there are 2 pages. A zero
		// spanCount or rowCount makes this division throw.
		int totalRow = controller.getModules().size() / pageRowSize;
		if (totalRow * pageRowSize < controller.getModules().size()) {
			pageCount = totalRow + 1;
		} else {
			pageCount = totalRow;
		}

		return pageCount;
	}

	/********************************************************* 外部接口回调 **********************************************************/

	@Override
	public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
		// Written even when the click is then dropped below.
		AppConfig.setConfigValue("ejs_module_type", "0");

		Activity activity = control.getActivity();
		if (activity.isFinishing() || controller.getModules() == null) {
			return;
		}
		if (viewPager != null) {
			int pageRowSize = controller.getSpanCount() * controller.getRowCount();
			// Page 2, position 1 with 6 per page maps to module 13.
			position = viewPager.getCurrentItem() * pageRowSize + position;
			moduleLauncher.launchModule(controller.getModules().get(position).loadBean);
		} else {
			moduleLauncher.launchModule(controller.getModules().get(position).loadBean);
		}

	}

	/**
	 * Protected, so instances come from subclasses such as OAModuleCardNoSilde; CardView is given
	 * null instead of a context.
	 */
	protected OAModuleCard() {
		super(null);
	}

	/**
	 * Receives controller.getResult() after each rebuild.
	 */
	public interface OAModuleChangeListener {
		void onChanged(Object data);
	}
}
