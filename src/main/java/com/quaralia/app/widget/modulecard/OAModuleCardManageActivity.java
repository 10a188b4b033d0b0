/*
 * A management screen whose favorites grid follows a module list stored in AppConfig under
 * "ejs_module_list". That JSON is parsed into LAModuleBean entries from one of its arrays, and for
 * each entry the saved favorite with the same moduleguid, if any, is added. Favorites therefore
 * appear in the config list's order, and saved favorites absent from it are not shown. Other
 * modules come straight from ModuleDbUtil; taps move items between the lists, drag reorders
 * favorites, the recover link resets to a per-user default list, and only Finish writes anything
 * back.
 */
package com.quaralia.app.widget.modulecard;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import com.quaralia.app.R;
import com.quaralia.app.bean.ModuleBean;
import com.quaralia.app.db.ModuleDbUtil;
import com.quaralia.app.project.bean.LAModuleBean;
import com.quaralia.core.config.AppConfig;
import com.quaralia.core.util.common.UserSession;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.recycler.ItemClickSupport;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class OAModuleCardManageActivity extends FrmBaseActivity implements ItemClickSupport.OnItemClickListener {

	RecyclerView rvFav;
	RecyclerView rvOther;

	/**
	 * Starts empty so the favorites grid has a list even when there are no saved favorites or no
	 * config list.
	 */
	private List<ModuleBean> favoriteModules = new ArrayList<>();
	private List<ModuleBean> otherModules;
	/**
	 * Every favorite saved in the database; findModule searches it, and only matches reach
	 * favoriteModules.
	 */
	private List<ModuleBean> savedFavorites;
	private List<LAModuleBean> oaModuleList = new ArrayList<>();// ejs_module_list
	private ModuleAdapter favoriteAdapter;
	private ModuleAdapter otherAdapter;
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

		int spanCount = getIntent().getIntExtra("spanCount", 3);

		rvFav.setHasFixedSize(true);
		rvFav.setNestedScrollingEnabled(false);
		rvOther.setHasFixedSize(true);
		rvOther.setNestedScrollingEnabled(false);

		oaModuleList = parseModuleList(AppConfig.getConfigValue("ejs_module_list"));
		savedFavorites = ModuleDbUtil.getModules("1");
		// Both lists must be non-empty, otherwise favorites stay empty. With config order B, A, C
		// and saved favorites A and B, favorites become B, A; C has no saved match and is skipped.
		if (savedFavorites != null && savedFavorites.size() > 0) {
			if (oaModuleList != null && oaModuleList.size() > 0) {
				for (int i = 0; i < oaModuleList.size(); i++) {
					if (findModule(oaModuleList.get(i).getModuleguid()) != null){
						ModuleBean selectItem = findModule(oaModuleList.get(i).getModuleguid());
						favoriteModules.add(selectItem);
					}
				}
			}
		}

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

		ItemTouchHelper helper = new ItemTouchHelper(
				new ModuleDragCallback(favoriteModules, new ArrayList<ModuleBean>(), favoriteAdapter, 1));
		helper.attachToRecyclerView(rvFav);
	}

	private ModuleBean findModule(String moduleguid) {
		// Linear scan that returns the first saved favorite whose moduleguid equals the argument,
		// or null; the argument must be non-null because equals is called on it.
		for (int i = 0 ; i < savedFavorites.size() ; i++ ) {
			Log.i("OAModuleCard", "initView: 55"+savedFavorites.get(i).moduleguid);
			Log.i("OAModuleCard", "initView: 66"+savedFavorites.get(i).modulename);
			if (moduleguid.equals(savedFavorites.get(i).moduleguid)) {
				Log.i("OAModuleCard", "initView: 77"+savedFavorites.get(i).moduleguid);
				Log.i("OAModuleCard", "initView: 88"+savedFavorites.get(i).modulename);
				return savedFavorites.get(i);
			} 
		}
		return null;

	}

	private List<LAModuleBean> parseModuleList(String json) {
		// Returns null for empty input, which initView's null check handles.
		if (TextUtils.isEmpty(json)) {
			return null;
		}
	
		List<LAModuleBean> oaModuleList = new ArrayList<>();
		try {
			Gson gson = new Gson();
			JsonParser parser = new JsonParser();
			Log.i("OAModuleCard", "getList: " + parser.parse(json).getAsJsonObject());
			JsonObject obj = parser.parse(json).getAsJsonObject();
			// Keys are tried in order and the first that applies wins: "oalist" whenever present,
			// "jglist" only if "ejs_module_type" is "2", and "fwlist" only if it is "1".
			if (obj.has("oalist")) {
				JsonArray jsonArr = obj.get("oalist").getAsJsonArray();
				for (JsonElement element : jsonArr) {
					LAModuleBean moduleBean = gson.fromJson(element, LAModuleBean.class);
					oaModuleList.add(moduleBean);
				}
				return oaModuleList;
			} else if (obj.has("jglist") && "2".equals(AppConfig.getConfigValue("ejs_module_type"))) {
				JsonArray jsonArr = obj.get("jglist").getAsJsonArray();
				for (JsonElement element : jsonArr) {
					LAModuleBean moduleBean = gson.fromJson(element, LAModuleBean.class);
					oaModuleList.add(moduleBean);
				}
				return oaModuleList;
			} else if (obj.has("fwlist") && "1".equals(AppConfig.getConfigValue("ejs_module_type"))) {
				JsonArray jsonArr = obj.get("fwlist").getAsJsonArray();
				for (JsonElement element : jsonArr) {
					LAModuleBean moduleBean = gson.fromJson(element, LAModuleBean.class);
					oaModuleList.add(moduleBean);
				}
				return oaModuleList;
			}

		} catch (Exception e) {
			// Parse failures, including JSON that is not an object, are printed and fall through;
			// the returned list then holds whatever entries were added before the failure,
			// possibly none.
			e.printStackTrace();
		}

		// Also reached with an empty list when no key applies.
		return oaModuleList;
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
		// The key is the session prefix plus loginid, and the JSON is kept once it has been read.
		if (TextUtils.isEmpty(cachedJson)) {
			cachedJson = AppConfig.getConfigValue(UserSession.getInstance().getKeyPrefix()
					+ UserSession.getInstance().getUserInfo().optString("loginid"));
		}
		if (!TextUtils.isEmpty(cachedJson)) {
			Gson gson = new Gson();
			List<ModuleBean> defaults = gson.fromJson(cachedJson, new TypeToken<ArrayList<ModuleBean>>() {
			}.getType());
			// Every default goes to favorites, without the config-list filter used at start, and
			// the other list is emptied until the user moves items back.
			favoriteModules.clear();
			otherModules.clear();
			favoriteModules.addAll(defaults);
			Collections.sort(favoriteModules);
			otherAdapter.notifyDataSetChanged();
			favoriteAdapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
		// The tag must be a Boolean naming the grid; the tapped item goes to the end of the other
		// list.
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
		// Both grids refresh because each list changed.
		otherAdapter.notifyDataSetChanged();
		favoriteAdapter.notifyDataSetChanged();

	}
}
