/*
 * Holds the favourite modules shown by the module card and the sum of their unread tips.
 * loadModules reads them from the database and hands the list to the callback; refresh first asks
 * the server for the module list, merges it into the database and stores its favourites under a
 * per-user key, then loads from the database whether the request succeeded, failed or could not be
 * made. setCallback must come before either call, since loadModules calls the callback with no
 * null check.
 */
package com.quaralia.app.widget.modulecard;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.quaralia.app.bean.ModuleBean;
import com.quaralia.app.db.ModuleDbUtil;
import com.quaralia.app.restapi.EmpApiCall;
import com.quaralia.core.config.AppConfig;
import com.quaralia.core.net.NetCallback;
import com.quaralia.core.net.ResultCallback;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.core.util.common.UserSession;

import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;
import retrofit2.Call;

/**
 * The module card's data: the favourite modules kept in the database, refreshed from the
 * platform. The result is the favourites' unread tips in all.
 */
public class ModuleController {
    private ResultCallback callback;
    /**
     * Grid columns, 4 unless set; getColumnCount returns the same value.
     */
    private int spanCount = 4;
    private List<ModuleBean> modules = new ArrayList<>();
    /**
     * Sum of tips over the last loaded modules; getResult hands it back boxed as an Integer.
     */
    private int result;

    public void setCallback(ResultCallback callback) {
        this.callback = callback;
    }

    public int getSpanCount() {
        return spanCount;
    }

    public int getColumnCount() {
        return getSpanCount();
    }

    public void setSpanCount(int spanCount) {
        this.spanCount = spanCount;
    }

    public int getRowCount() {
        return 2;
    }

    public List<ModuleBean> getModules() {
        return modules;
    }

    public Object getResult() {
        return result;
    }

    public Object getData() {
        return getResult();
    }

    public void loadModules() {
        // Replaces the list rather than filling it, so anyone still holding the list from an
        // earlier getModules keeps the old data.
        modules = ModuleDbUtil.getModules("1");
        result = 0;
        for (ModuleBean module : modules) {
            // Example: modules with tips 3, 0 and 2 give a result of 5.
            result += module.tips;
        }
        callback.onResult(modules);
    }

    /** The platform's modules into the database, and its favourites as the user's defaults. */
    public void refresh(Context context) {
        Call<ResponseBody> call = EmpApiCall.getModuleList();
        // With no call to make, the card is still filled from the database.
        if (call == null) {
            loadModules();
            return;
        }
        new SimpleRequest<>(call, new NetCallback<List<ModuleBean>>() {
            @Override
            public void onResponse(List<ModuleBean> platform) {
                ModuleDbUtil.mergeModules(platform);
                List<ModuleBean> defaults = new ArrayList<>();
                for (ModuleBean module : platform) {
                    if (module.isFav == 1) {
                        defaults.add(module);
                    }
                }
                // The key is the "modules_" prefix plus the user's loginid; the value is a JSON
                // array of just the modules whose isFav is 1.
                AppConfig.set(UserSession.getInstance().getKeyPrefix() + UserSession.getInstance().getUserInfo().optString("loginid"),
                        new Gson().toJson(defaults));
                loadModules();
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                // A failed request still loads the stored modules, so the callback is reached on
                // every path.
                loadModules();
            }
        }).call();
    }
}
