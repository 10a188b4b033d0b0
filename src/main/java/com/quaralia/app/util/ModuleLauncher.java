/*
 * Routes a ModuleLoadBean to one of three places: the scan screen when its menukey matches
 * scanMenuKey, a web page opened through PluginManager when h5Enter is set, or a native activity
 * built by reflection from androidEnter. launchModule tries them in that order and stops at the
 * first that applies. The web path may first fetch the user's mobile number and wrap the page
 * address in a getbztToken request. Because that fetch is asynchronous, the final address is kept
 * in the h5PageUrl field, which openPage reads when it runs.
 */
package com.quaralia.app.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.quaralia.app.bean.ModuleLoadBean;
import com.quaralia.app.bean.ParamBean;
import com.quaralia.app.project.auth.LoginApi;
import com.quaralia.core.config.AppConfig;
import com.quaralia.core.net.NetCallback;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.core.util.common.UserSession;
import com.quaralia.plugin.manager.PluginManager;
import com.quaralia.ui.baseactivity.control.ActivityControl;
import com.quaralia.ui.component.scan.ScanCaptureActivity;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.ResponseBody;

public class ModuleLauncher {

    /**
     * Supplies the context, activity or fragment used to start screens and show toasts; every
     * launch path dereferences it.
     */
    private ActivityControl controller;

    private final String scanMenuKey = "scan";

    public ModuleLauncher(ActivityControl controller) {
        this.controller = controller;
    }

    /**
     * A null bean does nothing. openH5Module returns true whenever h5Enter is non-empty, even
     * though the page opens later or not at all, so the reflective native launch is tried only for
     * beans without h5Enter. A null Intent from createIntent is skipped without any message.
     */
    public void launchModule(ModuleLoadBean moduleLoadBean) {
        if (moduleLoadBean != null) {
            if (handleScanKey(moduleLoadBean.menukey)) {
                return;
            }
            if (!openH5Module(controller.getContext(), moduleLoadBean)) {
                Intent intent = createIntent(controller.getContext(), moduleLoadBean);
                if (intent != null) {
                    controller.getContext().startActivity(intent);
                }
            }
        }
    }

    /**
     * Holds the last web address built by openH5Module; it is assigned just before each openPage
     * call because openPage takes no address argument.
     */
    String h5PageUrl = "";

    private boolean openH5Module(Context context, final ModuleLoadBean moduleLoadBean) {
        if (TextUtils.isEmpty(moduleLoadBean.h5Enter)) {
            return false;
        }
        // The parameter lookup decides whether the mobile number must be fetched first; any other
        // value, including no match, opens the built address directly.
        if ("1".equals(findParamValue(moduleLoadBean, ""))) {
            final retrofit2.Call<ResponseBody> call = LoginApi.getUserMobile();
            SimpleRequest<JsonObject> request = new SimpleRequest<>(call, new NetCallback<JsonObject>() {
                @Override
                public void onResponse(JsonObject result) {
                    Log.i("", "onResponse: " + result.toString());

                    // If the response has no mobile field, nothing is opened and no message is
                    // shown.
                    if (result.has("mobile")) {
                        AppConfig.setConfigValue("ejs_phone", result.get("mobile").getAsString());
                        // The phone number is stored in AppConfig and read back into the query.
                        // The real page address, with its parameters appended by buildUrl, goes
                        // through Uri.encode so that its own ? and & characters stay inside the
                        // uri value.
                        h5PageUrl = UserSession.getInstance().getBaseUrl() + "getbztToken?phone=" + AppConfig.getConfigValue("ejs_phone") + "&uri=" + Uri.encode(buildUrl(moduleLoadBean.h5Enter, moduleLoadBean.params));
                        openPage(context);
                    }
                }

                @Override
                public void onFailure(int errorCode, String errorDesc, JsonObject element) {
                    controller.toast(errorDesc);
                }
            });
            request.call();
        } else {
            h5PageUrl = buildUrl(moduleLoadBean.h5Enter, moduleLoadBean.params);
            openPage(context);
        }
        // True means the web path was taken, not that the page actually opened.
        return true;
    }

    /** Opens h5PageUrl once it is known. */
    private void openPage(Context context) {
        // The address reaches the plugin under the key pageurl; only failures are reported,
        // through a toast.
        Map<String, String> map = new HashMap<>();
        map.put("pageurl", h5PageUrl);

        PluginManager.getInstance().invoke(context, "ejs.provider.openNewPage", map, new NetCallback<JsonObject>() {
            @Override
            public void onFailure(int errorCode, String errorDesc, JsonObject element) {
                controller.toast(errorDesc);
            }

            @Override
            public void onResponse(JsonObject result) {

            }
        });
    }


    /**
     * Treats androidEnter as a fully qualified class name. If it is empty or the class cannot be
     * loaded, the result is null and the stack trace is printed.
     */
    public Intent createIntent(Context context, ModuleLoadBean moduleLoadBean) {
        if (moduleLoadBean == null) {
            return null;
        }
        Intent intent = null;
        if (!TextUtils.isEmpty(moduleLoadBean.androidEnter)) {
            try {
                Class<?> clas = Class.forName(moduleLoadBean.androidEnter);
                intent = createIntentForClass(context, clas, moduleLoadBean.params);
            } catch (ClassNotFoundException e) {
                e.printStackTrace();
            }
        }
        return intent;
    }

    /**
     * Each parameter becomes an extra keyed by its name; when two share a name, the later putExtra
     * overwrites the earlier one. A null class yields null, and null params yield an Intent with
     * no extras.
     */
    public Intent createIntentForClass(Context context, Class<?> clas, List<ParamBean> params) {
        Intent intent = null;
        if (clas != null) {
            intent = new Intent(context, clas);
            // 加入参数
            if (params != null) {
                for (ParamBean param : params) {
                    intent.putExtra(param.name, param.value);
                }
            }
        }
        return intent;
    }

    /**
     * Appends each parameter as &name=value without encoding, then turns the first & into ? when
     * the entry has no query yet. Example: page.html with a=1 and b=2 gives page.html?a=1&b=2,
     * while page.html?x=0 gives page.html?x=0&a=1&b=2. Null params or an empty entry return the
     * entry unchanged, and an empty list appends nothing.
     */
    private String buildUrl(String h5Enter, List<ParamBean> params) {
        String retUrl = h5Enter;
        if (!TextUtils.isEmpty(retUrl)) {
            String paramStr = "";
            if (params != null) {
                for (ParamBean param : params) {
                    paramStr += "&" + param.name + "=" + param.value;
                }
                if (!h5Enter.contains("?")) {
                    paramStr = paramStr.replaceFirst("&", "?");
                }
                retUrl += paramStr;
            }
        }
        return retUrl;
    }

    /**
     * Returns true for the scan key even when startScan finds neither a fragment nor an activity
     * to start from, so launchModule stops here either way.
     */
    private boolean handleScanKey(String keyCode) {
        if (TextUtils.equals(keyCode, scanMenuKey)) {
            startScan();
            return true;
        }
        return false;
    }

    private void startScan() {
        // A fragment, when present, takes precedence over the activity as the starting point; with
        // neither, nothing is started.
        if (controller.getFragment() != null) {
            ScanCaptureActivity.go(controller.getFragment());
        } else if (controller.getActivity() != null) {
            ScanCaptureActivity.go(controller.getActivity());
        }
    }

    /**
     * Returns the value of the first parameter whose name equals name, or an empty string when the
     * list is empty or nothing matches.
     */
    private String findParamValue(ModuleLoadBean moduleLoadBean, String name) {
        String values = "";
        if (moduleLoadBean.params.size() == 0) {
            return values;
        }
        for (int i = 0; i < moduleLoadBean.params.size(); i++) {
            if (name.equals(moduleLoadBean.params.get(i).name)) {
                values = moduleLoadBean.params.get(i).value;
                break;
            }
        }
        return values;
    }
}
