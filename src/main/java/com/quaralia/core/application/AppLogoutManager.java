package com.quaralia.core.application;

import android.content.Context;
import android.content.Intent;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.quaralia.core.config.AppConfig;
import com.quaralia.core.util.common.UserSession;

/**
 * Ends the session: clears the user and the login flags, then opens the login screen.
 */
public class AppLogoutManager {
    private static final AppLogoutManager INSTANCE = new AppLogoutManager();

    public static AppLogoutManager getInstance() {
        return INSTANCE;
    }

    public static Context getContext() {
        return FrmApplication.getInstance();
    }

    /** Image loading with a default picture while loading, when empty and on failure, cached as asked. */
    public static DisplayImageOptions getImageOptions(int rounded, int defaultImgRes, boolean inMemory, boolean onDisk) {
        return new DisplayImageOptions.Builder().showImageOnLoading(defaultImgRes).showImageForEmptyUri(defaultImgRes)
                .showImageOnFail(defaultImgRes).cacheInMemory(inMemory).cacheOnDisk(onDisk).build();
    }

    public void logout(Context context) {
        UserSession.getInstance().logout();
        for (String key : new String[]{"HasLogin", "key_isLogin", "ejs_key_isLogin"}) {
            AppConfig.removeConfigValue(key);
        }
        Intent intent = new Intent().setClassName(context, "com.quaralia.app.project.view.LALoginActivity");
        context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK));
    }
}
