/*
 * Lets the user pick and order favorite modules. Favorites (flag "1") and the rest ("0") are read
 * from ModuleDbUtil into two lists, each shown in its own grid whose adapter holds that same list.
 * Tapping an item moves it to the other list, dragging reorders the favorites grid, and the
 * recover link replaces everything with a per-user default list from AppConfig. Nothing is written
 * until Finish, which flags and numbers both lists and saves them; Cancel just closes with
 * RESULT_CANCELED.
 */
package com.quaralia.app.widget.modulecard;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.view.View;

import com.quaralia.app.R;
import com.quaralia.app.bean.ModuleBean;
import com.quaralia.app.db.ModuleDbUtil;
import com.quaralia.core.config.AppConfig;
import com.quaralia.core.util.common.UserSession;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.recycler.ItemClickSupport;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ModuleCardManageActivity extends FrmBaseActivity implements ItemClickSupport.OnItemClickListener {

	/**
	 * Package-private so the view binding can assign them; initView needs both set before it runs.
	 */
	RecyclerView rvFav;
	RecyclerView rvOther;

	private List<ModuleBean> favoriteModules;
	private List<ModuleBean> otherModules;
	private ModuleAdapter favoriteAdapter;
	private ModuleAdapter otherAdapter;
	/**
	 * Default-list JSON, read once and kept after the first non-empty read so later recover clicks
	 * reuse it.
	 */
	private String cachedJson;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setLayout(R.layout.wpl_modulemanage_activity);
		initView();
	}

	public void initView() {
		setTitle(getString(R.string.module_manage));
		pageControl.getStatusPage().hide();
		getNbViewHolder().nbRight[0].setText(getString(R.string.finish));
		getNbViewHolder().nbRight[0].setVisibility(View.VISIBLE);

		getNbViewHolder().nbLeft.setText(getString(R.string.cancel));
		getNbViewHolder().nbLeft.setVisibility(View.VISIBLE);

		// Falls back to 3 columns when the caller passes no span count.
		int spanCount = getIntent().getIntExtra("spanCount", 3);

		rvFav.setHasFixedSize(true);
		rvFav.setNestedScrollingEnabled(false);
		rvOther.setHasFixedSize(true);
		rvOther.setNestedScrollingEnabled(false);

		favoriteModules = ModuleDbUtil.getModules("1");
		otherModules = ModuleDbUtil.getModules("0");
		favoriteAdapter = new ModuleAdapter(pageControl.getContext(), favoriteModules, true);
		favoriteAdapter.setOnItemClickListener(this);
		rvFav.setItemAnimator(new DefaultItemAnimator());
		rvFav.setLayoutManager(new GridLayoutManager(pageControl.getContext(), spanCount));
		rvFav.setAdapter(favoriteAdapter);

		otherAdapter = new ModuleAdapter(pageControl.getContext(), otherModules, false);
		otherAdapter.setOnItemClickListener(this);
		rvOther.setItemAnimator(new DefaultItemAnimator());
		rvOther.setLayoutManager(new GridLayoutManager(pageControl.getContext(), spanCount));
		rvOther.setAdapter(otherAdapter);

		// Drag is attached only to the favorites grid, and the callback gets the same
		// favoriteModules instance the adapter shows.
		ItemTouchHelper helper = new ItemTouchHelper(
				new ModuleDragCallback(favoriteModules, new ArrayList<ModuleBean>(), favoriteAdapter, 1));
		helper.attachToRecyclerView(rvFav);
	}

	@Override
	public void onNbRight(View v, int id) {
		super.onNbRight(v, id);
		List<ModuleBean> combineList = new ArrayList<>();
		// 拼接两个数组
		int tempOrderNum = favoriteModules.size() + otherModules.size();
		for (ModuleBean module : favoriteModules) {
			module.isFav = 1;
			module.orderNum = tempOrderNum;
			combineList.add(module);
			tempOrderNum--;
		}
		for (ModuleBean module : otherModules) {
			module.isFav = 0;
			module.orderNum = tempOrderNum;
			combineList.add(module);
			tempOrderNum--;
		}
		ModuleDbUtil.saveModules(combineList);
		setResult(RESULT_OK);
		finish();
	}

	@Override
	public void onNbLeft(View v) {
		super.onNbLeft(v);
		setResult(RESULT_CANCELED);
		finish();
	}

	public void recover() {
		// The key is the session key prefix followed by the user's loginid.
		if (TextUtils.isEmpty(cachedJson)) {
			cachedJson = AppConfig.getConfigValue(UserSession.getInstance().getKeyPrefix()
					+ UserSession.getInstance().getUserInfo().optString("loginid"));
		}
		if (!TextUtils.isEmpty(cachedJson)) {
			Gson gson = new Gson();
			List<ModuleBean> defaults = gson.fromJson(cachedJson, new TypeToken<ArrayList<ModuleBean>>() {
			}.getType());
			// Every default lands in favorites and the other list is emptied; the sort uses
			// ModuleBean's own ordering, and both adapters are notified because both lists
			// changed.
			favoriteModules.clear();
			otherModules.clear();
			favoriteModules.addAll(defaults);
			Collections.sort(favoriteModules);
			otherAdapter.notifyDataSetChanged();
			favoriteAdapter.notifyDataSetChanged();
		}
	}

	/**
	 * @param fragment
	 * @param requestCode
	 * @param spanCount 每行显示的模块数
	 */
	public static void start(Fragment fragment, int requestCode, int spanCount) {
		// The fragment gets requestCode back with RESULT_OK after Finish or RESULT_CANCELED after
		// Cancel.
		Intent intent = new Intent(fragment.getContext(), ModuleCardManageActivity.class);
		intent.putExtra("spanCount", spanCount);
		fragment.startActivityForResult(intent, requestCode);
	}

	@Override
	public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
		// The tag must be a Boolean marking which grid the view belongs to; the tapped item moves
		// to the end of the other list, leaving the rest in their relative order.
		boolean fav = (boolean) view.getTag();
		if (fav) {
			ModuleBean selected = favoriteModules.get(position);
			favoriteModules.remove(position);
			otherModules.add(selected);
		}
		else {
			ModuleBean selected = otherModules.get(position);
			otherModules.remove(position);
			favoriteModules.add(selected);
		}
		// Both grids refresh in full because one lost an item and the other gained one.
		otherAdapter.notifyDataSetChanged();
		favoriteAdapter.notifyDataSetChanged();

	}
}
