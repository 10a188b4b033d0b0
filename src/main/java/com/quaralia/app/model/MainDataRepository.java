/*
 * Builds and keeps the home's three tab pages and tells whether they are still fresh. User info
 * and config are fetched through LoginModelImpl and SplashModelImpl. isFresh combines the time of
 * the last page load with whether the home was opened by a login.
 */
package com.quaralia.app.model;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.quaralia.app.R;
import com.quaralia.app.contract.MainContract;
import com.quaralia.app.project.bean.LAMainPageBean;
import com.quaralia.app.view.MainMessageFragment;
import com.quaralia.app.view.MainModuleFragment;
import com.quaralia.app.view.MainSettingFragment;
import com.quaralia.core.net.NetCallback;
import com.quaralia.core.util.common.UserSession;

import java.util.ArrayList;
import java.util.List;

/**
 * The module home's data: its three pages (modules, messages, settings), the user's info from
 * the platform, and the platform config.
 */
public class MainDataRepository implements MainContract.MainDataSource {
    /**
     * Ten minutes: 10 × 60 × 1000 = 600000 ms.
     */
    private static final long FRESH_MILLIS = 10 * 60 * 1000;
    private List<LAMainPageBean> pages;
    private int currentIndex;
    /**
     * Set only by loadPages; it starts at 0.
     */
    private long loadedAt;
    /** Whether the home was opened by a login. */
    private final boolean fromLogin;

    public MainDataRepository(Intent intent) {
        // True only when the fromLogin extra is 1; a null intent or a missing extra counts as no
        // login.
        fromLogin = intent != null && intent.getIntExtra("fromLogin", 0) == 1;
    }

    @Override
    public boolean hasData() {
        return pages != null;
    }

    @Override
    public List<LAMainPageBean> getPages() {
        return pages;
    }

    @Override
    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public void savePages(List<LAMainPageBean> pages, int currentIndex) {
        this.pages = pages;
        this.currentIndex = currentIndex;
    }

    @Override
    public boolean isFresh() {
        // Never fresh after a login. Otherwise the pages stay fresh for ten minutes after
        // loadPages: loaded at t, a check at t + 300000 ms gives true and a check at t + 600000 ms
        // gives false. Before any load loadedAt is 0, so the difference is the whole clock value
        // and the answer is false.
        return !fromLogin && System.currentTimeMillis() - loadedAt < FRESH_MILLIS;
    }

    @Override
    public void loadPages(Context context, NetCallback callback) {
        List<LAMainPageBean> pages = new ArrayList<>();
        // Each load makes new fragment instances and selects page 0, and the callback runs at once
        // on the calling thread.
        pages.add(page(MainModuleFragment.newInstance(), context.getString(R.string.tab_module)));
        pages.add(page(new MainMessageFragment(), context.getString(R.string.tab_message)));
        pages.add(page(MainSettingFragment.newInstance(), context.getString(R.string.set_title)));
        savePages(pages, 0);
        loadedAt = System.currentTimeMillis();
        callback.onResponse(pages);
    }

    private static LAMainPageBean page(android.support.v4.app.Fragment fragment, String title) {
        LAMainPageBean page = new LAMainPageBean();
        page.fragment = fragment;
        page.title = title;
        // Every page gets the same selected image.
        page.selectedImageId = R.drawable.img_button_bg;
        return page;
    }

    @Override
    public void loadUserInfo(Context context, final NetCallback callback) {
        new LoginModelImpl().requestUserInfo(context, new NetCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject user) {
                // The user JSON is kept in the session before the caller hears of it.
                UserSession.getInstance().setUserInfo(user.toString());
                callback.onResponse(user);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                callback.onFailure(errorCode, errorMsg, errorData);
            }
        });
    }

    @Override
    public void loadConfig(Activity activity, NetCallback callback) {
        // A null callback is replaced by an empty one, so requestConfig always gets a callback
        // object.
        new SplashModelImpl().requestConfig(activity, callback != null ? callback : new NetCallback() {
        });
    }
}
