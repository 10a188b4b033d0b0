/*
 * Shows the user's favorite modules as a card of paged grids, with a dot indicator and a header
 * action that opens the management screen. The constructor wires a ModuleController whose callback
 * is this card, builds the views, then asks the controller to load. Each result reaches onResult,
 * which slices the controller's module list into pages of spanCount × rowCount items and rebuilds
 * the ViewPager. Grids report clicks with a position inside their page, and onItemClick maps that
 * back to the full list before launching the module.
 */
package com.quaralia.app.widget.modulecard;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.quaralia.app.R;
import com.quaralia.app.bean.ModuleBean;
import com.quaralia.app.util.ModuleLauncher;
import com.quaralia.core.net.ResultCallback;
import com.quaralia.core.util.device.DensityUtil;
import com.quaralia.ui.baseactivity.control.ActivityControl;
import com.quaralia.ui.widget.cardview.CardView;
import com.quaralia.ui.widget.recycler.ItemClickSupport;
import com.quaralia.ui.widget.viewpager.ViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;

public class ModuleCard extends CardView implements ResultCallback, ItemClickSupport.OnItemClickListener {

	public ActivityControl control;
	public ModuleController controller;
	public View rootView;
	public ViewPager viewPager;
	public ViewPagerAdapter pagerAdapter;
	public ModuleChangeListener listener;
	public ModuleLauncher moduleLauncher;
	public LinearLayout pointLayout;

	public ModuleCard(ActivityControl control, ModuleChangeListener listener) {
		super(control.getContext());
		this.control = control;
		this.listener = listener;
		// The callback is set before loadModules runs, so the first result reaches onResult.
		controller = new ModuleController();
		controller.setCallback(this);
		moduleLauncher = new ModuleLauncher(control);
		// initView must come before loadModules: rebuildPages, reached from onResult, uses
		// viewPager and pointLayout, which initView assigns.
		initView();
		loadModules();
	}

	public void initView() {
		rootView = LayoutInflater.from(getContext()).inflate(R.layout.wpl_module_card, null);

		pointLayout = (LinearLayout) rootView.findViewById(R.id.ll_point);
		viewPager = (ViewPager) rootView.findViewById(R.id.vp_module);
		// Recolors the dots so the one at the selected page index is blue; this relies on
		// updatePageIndicator having created exactly one dot per page.
		viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
			@Override
			public void onPageSelected(int position) {
				for (int i = 0; i < pointLayout.getChildCount(); i++) {
					if (i == position) {
						pointLayout.getChildAt(i).setBackgroundResource(R.color.text_blue);
					} else {
						pointLayout.getChildAt(i).setBackgroundResource(R.color.line);
					}
				}
			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {

			}
		});

		setHeaderTitle(getContext().getString(R.string.module_fav), R.mipmap.img_apply_common_tag);
		setHeaderAction(getContext().getString(R.string.manage), new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// Opens the management screen through the fragment with request code 0, so its
				// result goes to that fragment; the current span count is passed so the management
				// grids use the same number of columns.
				ModuleCardManageActivity.start(control.getFragment(), 0, controller.getSpanCount());
			}
		});
		addContent(rootView, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	@Override
	public void onResult(Object module) {
		// The argument is ignored; pages are rebuilt from the controller's current modules, and
		// the listener then gets controller.getResult().
		rebuildPages();
		if (listener != null) {
			listener.onChanged(controller.getResult());
		}
	}

	/**
	 * Only the controller changes here; no rebuild happens in this method, so the new count
	 * appears on a later rebuild.
	 */
	public void setSpanCount(int spanCount) {
		controller.setSpanCount(spanCount);
	}

	public void loadModules() {
		controller.loadModules();
	}

	public void reloadModules() {
		controller.refresh(control.getContext());
	}

	public void rebuildPages() {
		// Read before the adapter is replaced so that a reload keeps the user on the same page.
		int curIndex = viewPager != null ? viewPager.getCurrentItem() : 0;
		int pageCount = getPageCount();
		List<ViewPagerAdapter.Page> pages = new ArrayList<>();
		for (int i = 0; i < pageCount; i++) {
			List<ModuleBean> pageModules = getPageModules(i);
			int currentSpanCount = controller.getSpanCount();
			// With only one page the column count shrinks to the item count, so 3 modules with
			// spanCount 4 form 3 centered columns instead of leaving an empty one.
			if (pageCount == 1) {
				currentSpanCount = fitColumns(pageModules.size());
			}
			ModuleGridView gridView = new ModuleGridView(getContext(), currentSpanCount);
			gridView.setLayoutGravity(pageCount == 1 ? Gravity.CENTER : Gravity.TOP);
			gridView.setData(pageModules, ModuleCard.this);
			pages.add(gridView);
		}
		pagerAdapter = new ViewPagerAdapter(pages);
		viewPager.setAdapter(pagerAdapter);
		// Keeps every page alive so swiping never rebuilds a grid; for one page or none the value
		// drops below 1, which ViewPager raises to its default.
		viewPager.setOffscreenPageLimit(pageCount - 1);
		// ViewPager clamps an index past the last page, so the indicator reads the index back
		// instead of using curIndex: with 3 pages and curIndex 4 it ends on page 2.
		viewPager.setCurrentItem(curIndex);
		updatePageIndicator(pageCount, viewPager.getCurrentItem());
	}

	/**
	 * 更新分页指示条
	 *
	 * @param count
	 */
	public void updatePageIndicator(int count, int index) {
		LinearLayout.LayoutParams layoutParams;
		LinearLayout dot;
		pointLayout.removeAllViews();
		// Dots are 3dp wide and 2dp tall, and the width doubles as the gap after every dot but the
		// last.
		int width = DensityUtil.dp2px(control.getContext(), 3);
		int height = DensityUtil.dp2px(control.getContext(), 2);
		// A single page, or none, leaves the indicator empty because the old dots were already
		// removed.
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

	/**
	 * 获取多页tab的每页数据
	 *
	 * @param index
	 * @return
	 */
	public List<ModuleBean> getPageModules(int index) {
		List<ModuleBean> pageList = null;
		// A page holds spanCount × rowCount modules: with spanCount 4, rowCount 2 and 19 modules,
		// page 2 spans 16 to 24, clamped to 19, giving 3 modules. index must be below
		// getPageCount(), or fromIndex passes the size and subList throws.
		int pageRowSize = controller.getSpanCount() * controller.getRowCount();
		int fromIndex = index * pageRowSize;
		int toIndex = fromIndex + pageRowSize;
		if (toIndex > controller.getModules().size()) {
			toIndex = controller.getModules().size();
		}
		// Copied into a new list so the page does not hold a view backed by the controller's list.
		pageList = new ArrayList<>(controller.getModules().subList(fromIndex, toIndex));
		return pageList;
	}

	public int fitColumns(int size) {
		int spanCount = controller.getSpanCount();
		// Zero items, or at least spanCount, keep spanCount, so a grid never gets zero columns.
		if (size >= spanCount || size <= 0) {
			return spanCount;
		}
		return size;
	}

	/**
	 * 获取多页tab页数
	 *
	 * @return
	 */
	public int getPageCount() {
		int pageCount = 0;
		// Ceiling division: 19 modules at 8 per page gives totalRow 2, and since 16 < 19 a third
		// page holds the rest; 16 modules gives exactly 2, and 0 modules gives 0. spanCount and
		// rowCount must both be positive or this division throws.
		int pageRowSize = controller.getSpanCount() * controller.getRowCount();
		int totalRow = controller.getModules().size() / pageRowSize;
		if (totalRow * pageRowSize < controller.getModules().size()) {
			pageCount = totalRow + 1;
		}
		else {
			pageCount = totalRow;
		}
		return pageCount;
	}

	/********************************************************* 外部接口回调 **********************************************************/

	@Override
	public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
		Activity activity = control.getActivity();
		// Clicks are dropped while the activity is finishing or before any module list exists.
		if (activity.isFinishing() || controller.getModules() == null) {
			return;
		}
		if (viewPager != null) {
			int pageRowSize = controller.getSpanCount() * controller.getRowCount();
			// Grids report positions within their own page: page 1, position 2 with 8 per page
			// maps to module 10.
			position = viewPager.getCurrentItem() * pageRowSize + position;
			moduleLauncher.launchModule(controller.getModules().get(position).loadBean);
		}
		else {
			moduleLauncher.launchModule(controller.getModules().get(position).loadBean);
		}
	}

	/**
	 * Receives controller.getResult() after each rebuild.
	 */
	public interface ModuleChangeListener {
		void onChanged(Object data);
	}
}
