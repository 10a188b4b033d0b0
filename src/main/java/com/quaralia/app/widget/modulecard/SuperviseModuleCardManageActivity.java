/*
 * Lets the user pick and reorder favourite modules in two grids, favourites first, and stores the
 * choice in the database on the right nav button. Favourites come from the "jglist" array of the
 * "ejs_module_list" config value, matched by guid against the database modules fetched with "1";
 * the lower grid shows the modules fetched with "0". Both adapters share the favModules and
 * otherModules list objects, so each change is made in place in those lists, followed by a refresh
 * of both adapters. Assigning a new list to either field after initData would leave its grid
 * showing the old one.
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
import com.quaralia.ui.widget.recycler.RecyclerItemListener;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SuperviseModuleCardManageActivity extends FrmBaseActivity implements RecyclerItemListener.OnItemClickListener {
    /**
     * The modules fetched with "1"; only these can become initial favourites.
     */
    private List<ModuleBean> allModules;
    private List<LAModuleBean> serverModules = new ArrayList<>();
    private List<ModuleBean> favModules = new ArrayList<>();
    /**
     * Replaced in initData by the modules fetched with "0" before the lower adapter is built.
     */
    private List<ModuleBean> otherModules = new ArrayList<>();
    /**
     * Filled by recover on its first press and reused afterwards.
     */
    private String cachedJson;
    private ModuleAdapter otherAdapter;
    private ModuleAdapter favAdapter;
    RecyclerView rvFav;
    RecyclerView rvOther;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.wpl_modulemanage_activity);
        initData();
    }

    public void initData() {
        setTitle(getString(R.string.module_manage));
        pageControl.getNavBar().show();
        getNbViewHolder().rightTexts[0].setText(getString(R.string.finish));
        getNbViewHolder().rightTexts[0].setVisibility(View.VISIBLE);

        getNbViewHolder().leftText.setText(getString(R.string.cancel));
        getNbViewHolder().leftText.setVisibility(View.VISIBLE);
        // Both grids use this column count, 3 if the intent has no "spanCount".
        int spanCount = getIntent().getIntExtra("spanCount", 3);
        rvFav.setHasFixedSize(true);
        rvFav.setNestedScrollingEnabled(false);
        rvOther.setHasFixedSize(true);
        rvOther.setNestedScrollingEnabled(false);
        //所有收藏
        serverModules = getList(AppConfig.getConfigValue("ejs_module_list"));
        allModules = ModuleDbUtil.getModules("1");
        // When either list is null or empty no favourites are added. Otherwise the server order is
        // kept, guids missing from the database are skipped, and a repeated guid adds the same
        // bean again.
        if (allModules != null && allModules.size() > 0 && serverModules != null && serverModules.size() > 0) {
            for (int i = 0; i < serverModules.size(); i++) {
                if (findModuleByGuid(serverModules.get(i).getModuleguid()) != null) {
                    favModules.add(findModuleByGuid(serverModules.get(i).getModuleguid()));
                }
            }
        }


        //全部模块
        otherModules = ModuleDbUtil.getModules("0");

        //已收藏模块
        favAdapter = new ModuleAdapter(pageControl.getContext(), favModules, true);
        favAdapter.setOnItemClickListener(this);
        rvFav.setItemAnimator(new DefaultItemAnimator());
        rvFav.setLayoutManager(new GridLayoutManager(pageControl.getContext(), spanCount));
        rvFav.setAdapter(favAdapter);

        //全部模块（除开收藏模块的其他模块）
        otherAdapter = new ModuleAdapter(pageControl.getContext(), otherModules, false);
        otherAdapter.setOnItemClickListener(this);
        rvOther.setItemAnimator(new DefaultItemAnimator());
        rvOther.setLayoutManager(new GridLayoutManager(pageControl.getContext(), spanCount));
        rvOther.setAdapter(otherAdapter);

        //它影响的只是已收藏模块（拖动哪一组，哪一组发生顺序变化）
        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(new ModuleDragCallback(favModules, new ArrayList<ModuleBean>(), favAdapter, 1));
        itemTouchHelper.attachToRecyclerView(rvFav);

    }

    /**
     * Walks allModules in order and returns the first bean with an equal moduleguid, or null when
     * none matches. The argument must be non-null, because equals is called on it.
     */
    private ModuleBean findModuleByGuid(String moduleGuid) {
        for (int i = 0; i < allModules.size(); i++) {
            if (moduleGuid.equals(allModules.get(i).moduleguid)) {
                return allModules.get(i);
            }
        }
        return null;
    }

    /**
     * 解析模块列表
     */
    private List<LAModuleBean> getList(String json) {

        // Returns null when the text is empty, and the parsed list when "jglist" is present. It
        // returns an empty list when the key is absent or parsing throws, e.g. on text that is not
        // a JSON object.
        if (TextUtils.isEmpty(json)) return null;
        List<LAModuleBean> moduleList = new ArrayList<LAModuleBean>();
        try {
            Gson gson = new Gson();
            JsonParser parser = new JsonParser();
            // The same text is parsed twice, here for logging and below for use; a parse error
            // surfaces on this line and lands in the catch.
            Log.i("module_manage", "getList: " +parser.parse(json).getAsJsonObject());
            JsonObject obj = parser.parse(json).getAsJsonObject();
            if (obj.has("jglist")) {
                JsonArray datas = obj.get("jglist").getAsJsonArray();
                for (JsonElement data : datas) {
                    LAModuleBean module = gson.fromJson(data, LAModuleBean.class);
                    moduleList.add(module);
                }
                return moduleList;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return moduleList;
    }

    @Override
    public void onNbRight(View v, int button) {
        super.onNbRight(v, button);

        List<ModuleBean> moduleBeanList = new ArrayList<>();

        // Order numbers fall from the total, favourites first: 1 favourite and 2 others give the
        // favourite 3 and the others 2 and 1.
        int count = favModules.size() + otherModules.size();
        for (ModuleBean moduleBean : favModules) {
            // isFav and orderNum are set on the beans the grids display, and all beans are saved
            // in one call.
            moduleBean.isFav = 1;
            moduleBean.orderNum = count;
            moduleBeanList.add(moduleBean);
            count--;
        }

        for (ModuleBean moduleBean : otherModules) {
            moduleBean.isFav = 0;
            moduleBean.orderNum = count;
            moduleBeanList.add(moduleBean);
            count--;
        }

        ModuleDbUtil.saveModules(moduleBeanList);
        setResult(RESULT_OK);
        finish();
    }

    @Override
    public void onNbLeft(View v) {
        super.onNbLeft(v);
        // Finishes without saving; bean flags and order numbers are only written by the right
        // button.
        setResult(RESULT_CANCELED);
        finish();
    }

    public void recover() {
        // The key joins the session's config key prefix with the user's "loginid".
        if (TextUtils.isEmpty(cachedJson)) {
            cachedJson = AppConfig.getConfigValue(UserSession.getInstance().getConfigKeyPrefix() + UserSession.getInstance().getUserInfo().optString("loginid"));
        }

        if (!TextUtils.isEmpty(cachedJson)) {
            Gson gson = new Gson();
            // All cached beans become favourites and the lower grid is cleared; favourites are
            // then sorted by ModuleBean's natural ordering. With no cached value nothing changes,
            // and nothing is saved until the right button is pressed.
            List<ModuleBean> defaults = gson.fromJson(cachedJson, new TypeToken<ArrayList<ModuleBean>>() {
            }.getType());

            favModules.clear();
            otherModules.clear();
            favModules.addAll(defaults);
            Collections.sort(favModules);

            otherAdapter.notifyDataSetChanged();
            favAdapter.notifyDataSetChanged();
        }
    }


    @Override
    public void onItemClick(RecyclerView.Adapter adapter, View view, int position) {
        // The tapped view's tag marks which grid it belongs to. A favourite moves to the end of
        // the other list, and any other module moves to the end of the favourites.
        Boolean isfav = (Boolean) view.getTag();
        if (isfav) {
            ModuleBean moduleBean = favModules.get(position);
            //中间删除
            favModules.remove(position);
            otherModules.add(moduleBean);
        } else {
            ModuleBean moduleBean = otherModules.get(position);
            otherModules.remove(position);
            favModules.add(moduleBean);
        }

        // Both lists change on every move, so both grids are refreshed.
        otherAdapter.notifyDataSetChanged();
        favAdapter.notifyDataSetChanged();
    }


}
