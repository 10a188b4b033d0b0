/*
 * Application class that records itself as a static instance, sets up the image loader, calls
 * JYManager.initialize with the jy-license-key config value, registers the JS bridge API classes
 * and the native providers by name, and tracks live activities through lifecycle callbacks.
 * AppConfig and the other helpers reach a context through getInstance, so they work only after
 * onCreate has set it. The activity list keeps creation order, which ApplicationHolder uses to
 * pick the newest.
 */
package com.quaralia.core.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.quaralia.app.plugin.MobileshieldNewApi;
import com.quaralia.app.plugin.MessagePlugin;
import com.quaralia.app.plugin.PageNavigationPlugin;
import com.quaralia.app.plugin.TBEJSApi;
import com.quaralia.app.restapi.ZTBEJSApi;
import com.quaralia.ejs.jsbridge.JSBridge;
import com.quaralia.ejs.provider.OpenNewPageProvider;
import com.quaralia.core.config.AppConfig;
import com.quaralia.plugin.manager.PluginManager;
import com.veldevia.so.JYManager;
import com.quaralia.sso.provider.SsoProvider;
import com.quaralia.stub.QimProviderStub;

import java.util.ArrayList;
import java.util.List;

/**
 * The app's Application: keeps the open activities, registers the JS bridges and native plugins,
 * and sets up what the app needs once.
 */
public class FrmApplication extends Application {
    /**
     * Null until onCreate runs, then set once for the process.
     */
    private static FrmApplication instance;
    /**
     * Live activities in creation order: added when created and removed when destroyed, so the
     * last entry is the newest one still alive.
     */
    private final List<Activity> activityStack = new ArrayList<>();

    public static FrmApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Must come before the AppConfig read below, since AppConfig gets its SharedPreferences
        // through this instance.
        instance = this;
        ImageLoader.getInstance().init(ImageLoaderConfiguration.createDefault(this));
        JYManager.initialize(this, AppConfig.get("jy-license-key"));
        JSBridge.register(TBEJSApi.RegisterName, TBEJSApi.class);
        JSBridge.register("ztbejsapi", ZTBEJSApi.class);
        JSBridge.register("mobileshieldnewapi", MobileshieldNewApi.class);
        PluginManager.getInstance().register("ejs.provider.openNewPage", new OpenNewPageProvider());
        PluginManager.getInstance().register("native.provider.pageNavigation", new PageNavigationPlugin());
        PluginManager.getInstance().register("qim.provider.openNewPage", new QimProviderStub());
        PluginManager.getInstance().register("sso.provider.serverOperation", new SsoProvider());
        PluginManager.getInstance().register("message.provider.serverOperation", new MessagePlugin());
        // Only creation and destruction matter for the stack, so the other callbacks are left
        // empty.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            public void onActivityCreated(Activity activity, Bundle state) {
                activityStack.add(activity);
            }

            public void onActivityDestroyed(Activity activity) {
                activityStack.remove(activity);
            }

            public void onActivityStarted(Activity activity) {
            }

            public void onActivityResumed(Activity activity) {
            }

            public void onActivityPaused(Activity activity) {
            }

            public void onActivityStopped(Activity activity) {
            }

            public void onActivitySaveInstanceState(Activity activity, Bundle state) {
            }
        });
    }

    /**
     * Returns the live list itself, not a copy, so callers see later changes and any change they
     * make alters what ApplicationHolder sees.
     */
    public List<Activity> getActivityStack() {
        return activityStack;
    }

    public void logout(Context context) {
        // Delegates to AppLogoutManager, which clears the session and login flags and opens the
        // login screen in a fresh task.
        AppLogoutManager.getInstance().logout(context);
    }
}
