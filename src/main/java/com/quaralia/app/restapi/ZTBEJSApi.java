/*
 * Static handlers that a web page calls through the bridge, each receiving the view holder, the
 * web view, a JSON parameter object and a callback, and most answering through that callback with
 * success, failure or a coded result. They resize the card, clear web caches and cookies, set the
 * status bar icon colour, open or close pages, and hand control to another app's entry activity
 * whose package name is read from AppConfig under "backpackagename". Shared state lives in
 * AppConfig (the per-user "encPIN_" key, "wx_pay_app_id", "gobackAPP") and in the static callback
 * field of WXPayEntryActivity that the payment handler fills. A PIN must be stored with saveEncPIN
 * before compareEncPIN or ifSaveEncPIN can succeed, and clearPin empties it again. Some handlers
 * post EventBus events instead of acting directly.
 */
package com.quaralia.app.restapi;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.quaralia.app.R;
import com.quaralia.app.bzt.view.BztMainEjsActivity;
import com.quaralia.app.bzt.view.BztViewHolder;
import com.quaralia.core.config.AppConfig;
import com.quaralia.core.application.AppLogoutManager;
import com.quaralia.core.application.FrmApplication;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.util.common.UserSession;
import com.quaralia.core.util.device.DensityUtil;
import com.quaralia.core.util.file.FileUtil;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.view.EJSCardView;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.ejs.view.EJSViewHolder;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.mobileframenew.tb.wxapi.WXPayEntryActivity;
import com.quaralia.sm.SmCrypto;
import com.quaralia.ui.widget.dialog.AlertDialogHelper;
import com.google.gson.JsonObject;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 标证通EJS接口。
 */
public class ZTBEJSApi implements IBridgeImpl {
    /**
     * 用于card, 本框架
     */
    public static void setCardHeigh(final EJSViewHolder ejsViewHolder, final EJSWebView wv, final JSONObject param,
                                    final Callback callback) {
        // height is read as dip; when it is missing or empty, 1 px is used, so the card collapses
        // instead of failing. Non-numeric text makes Float.parseFloat throw NumberFormatException
        // before any layout change, and then no callback is sent.
        String height = param.optString("height");
        int pHeight = 1;
        if (!TextUtils.equals("", height)) {
            // The dip value is converted by DensityUtil.dipToPx and then 10 px are added, so the
            // same pixel height goes to every view below.
            pHeight = DensityUtil.dipToPx(wv.getContext(), Float.parseFloat(height)) + 10;
            Log.i("height", pHeight + "");
        }
        ((EJSCardView) ejsViewHolder.getCardView()).contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, pHeight));
        ((EJSCardView) ejsViewHolder.getCardView()).webContainer.setLayoutParams(new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, pHeight));
        // The root view gets the same height; each LayoutParams class matches the kind of parent
        // that view sits in, because Android casts params to the parent's own type during layout.
        ejsViewHolder.getRootView().setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, pHeight));
        if (wv != null) {
            wv.setLayoutParams(new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, pHeight));
        }
        // Success carries no payload and is sent only after every size has been set.
        callback.applySuccess();
    }

    /**
     * web-view-清理缓存, 本框架
     */
    public static void clearWebViewCache(final EJSViewHolder ejsViewHolder, final EJSWebView wv, final JSONObject param,
                                         final Callback callback) {
        // The web view databases are deleted by name; any failure is only printed, so cache and
        // cookie clearing still go on.
        try {
            wv.getContext().deleteDatabase("webview.db");
            wv.getContext().deleteDatabase("webviewCache.db");
        } catch (Exception e) {
            e.printStackTrace();
        }
        File appCacheDir = new File(wv.getContext()
                .getApplicationContext()
                .getCacheDir()
                .getAbsolutePath());
        File webviewCacheDir = new File(wv.getContext().getCacheDir().getAbsolutePath() + "/webviewCache");

        // When the webviewCache subfolder exists the whole cache directory is deleted, and when
        // the cache directory exists the subfolder is deleted as well.
        if (webviewCacheDir.exists()) {
            FileUtil.deleteFolder(new File(wv.getContext().getApplicationContext().getCacheDir().getAbsolutePath()));
        }
        //删除webview 缓存缓存目录
        if (appCacheDir.exists()) {
            FileUtil.deleteFolder(webviewCacheDir);
        }
        // The sync manager is created for this context before CookieManager drops every stored
        // cookie.
        CookieSyncManager.createInstance(wv.getContext());
        CookieManager.getInstance()
                .removeAllCookie();
        callback.applySuccess();
    }

    /**
     * 获取推保通Token, 本框架
     */
    public static void getZTBToken(final EJSViewHolder ejsViewHolder, final EJSWebView wv, final JSONObject param,
                                   final Callback callback) {
        // Returns {"token": ...} filled from the "mobile" field of the session user info;
        // optString gives an empty string when that field is absent.
        JsonObject result = new JsonObject();
        result.addProperty("token", UserSession.getInstance()
                .getUserInfo()
                .optString("mobile"));
        callback.applySuccess(result);
    }

    /**
     * 注销登录, 本框架
     */
    public static void loginOut(final EJSViewHolder ejsViewHolder, final EJSWebView wv, final JSONObject param,
                                final Callback callback) {
        // Logout is handed off entirely, and the callback is not answered, so the page gets no
        // reply.
        AppLogoutManager.getInstance().logout(wv.getContext());
    }

    /**
     * 调起微信支付控件, 本框架
     */
    public static void startWXPay(final EJSViewHolder ejsViewHolder, final EJSWebView wv, final JSONObject param,
                                  final Callback callback) {

        // Every payment field is read with optString, so a missing field becomes an empty string
        // and is passed to the SDK as it is.
        final String appId = param.optString("appid");
        String partnerId = param.optString("partnerid");
        String prepayId = param.optString("prepayid");
        String packageValue = param.optString("package");
        String nonceStr = param.optString("noncestr");
        String timeStamp = param.optString("timestamp");
        String sign = param.optString("sign");
        // The app id from the page is kept in AppConfig under "wx_pay_app_id", where it stays
        // after this call returns.
        AppConfig.set("wx_pay_app_id",appId);
        final PayReq req = new PayReq();
        req.appId = appId;
        req.partnerId = partnerId;
        req.prepayId = prepayId;
        req.packageValue = packageValue;
        req.nonceStr = nonceStr;
        req.timeStamp = timeStamp;
        req.sign = sign;
        // The SDK calls run on a new thread, so this method returns at once without answering the
        // callback itself.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // 将该app注册到微信
                IWXAPI api = WXAPIFactory.createWXAPI(wv.getContext(), null);
                api.registerApp(req.appId);
                api.sendReq(req);
                // The callback is parked in the static WXPayEntryActivity.callback field rather
                // than answered here; a later payment replaces the one stored.
                WXPayEntryActivity.callback = callback;
            }
        }).start();

    }

    /**
     * 从标证通中转到录入端, 从录入端返回结果给标证通, 本框架
     */
    public static void commonAppCallBack(final EJSViewHolder ejsViewHolder, final EJSWebView wv, final JSONObject param,
                                         final Callback callback) {
        // The target package comes from AppConfig, and the entry activity is that package plus
        // ".bztapi.BZTEntryActivity", so the receiving app must expose that exact class.
        String packageName = AppConfig.get("backpackagename");
        String method = param.optString("method");
        String params = param.optString("params");
        String code = param.optString("code");

        // An explicit component is set, and FLAG_ACTIVITY_NEW_TASK starts the other app in its own
        // task.
        Intent intent = new Intent();
        ComponentName componentName = new ComponentName(packageName, packageName + ".bztapi.BZTEntryActivity");
        intent.setComponent(componentName);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // method, params and code are wrapped into one JSON string under the extra key "bztprams";
        // params travels as a plain string, not as nested JSON.
        JsonObject bztParams = new JsonObject();
        bztParams.addProperty("code", code);
        bztParams.addProperty("params", params);
        bztParams.addProperty("method", method);
        intent.putExtra("bztprams", bztParams.toString());

        wv.getContext()
                .startActivity(intent);
        // The page is answered before the hosting activity is finished; the cast on the next line
        // requires the web view's context to be an Activity.
        callback.applySuccess();
        ((Activity) wv.getContext()).finish();
    }

    /**
     * 打开新页面, 本框架
     */
    public static void skipOpenPage(final EJSViewHolder ejsViewHolder, final EJSWebView wv, final JSONObject param,
                                    final Callback callback) {
        // Opens the url in a new page first, then closes pages behind it as popPageNumber directs;
        // no callback is sent on any path.
        String url = param.optString("url");
        EJSWebLoader.go(wv.getContext(), new EJSBean(url));
        // popPageNumber defaults to 1 when absent, and 0 or negative values are handled like 1.
        int popPageNumber;
        if (param.has("popPageNumber")) {
            popPageNumber = param.optInt("popPageNumber", 1);
        }
        else {
            popPageNumber = 1;
        }
        if (popPageNumber <= 1) {
            // With one page to pop, the current activity is closed; a non-empty resultData is
            // first handed back as RESULT_OK with the "resultData" extra.
            String resultData = param.optString("resultData");
            if (TextUtils.isEmpty(resultData)) {
                ejsViewHolder.getActivityHolder()
                        .getActivity()
                        .finish();
            }
            else {
                Intent intent = new Intent();
                intent.putExtra("resultData", resultData);
                ejsViewHolder.getActivityHolder()
                        .getActivity()
                        .setResult(Activity.RESULT_OK, intent);
                ejsViewHolder.getActivityHolder()
                        .getActivity()
                        .finish();
            }
        }
        else {
            // For more pages, entries are taken from the end of the application's activity stack,
            // never the bottom one. Example: popPageNumber 3 with a stack of 5 collects indexes 4,
            // 3 and 2; with a stack of 2 only index 1 is taken and the other slots stay null.
            List<Activity> activityStack = FrmApplication.getInstance()
                    .getActivityStack();
            Activity[] activityList = new Activity[popPageNumber];
            if (activityStack != null) {
                for (int i = 0; i < popPageNumber && i < activityStack.size() - 1; i++) {
                    activityList[i] = activityStack.get(activityStack.size() - i - 1);
                }
            }
            // Null slots stand for pages that were not collected and are skipped.
            for (Activity activity : activityList) {
                if (activity == null) {
                    continue;
                }
                activity.finish();
            }
        }
    }

    /**
     * 打开新页面, 本框架
     */
    public static void skipOpenPage2(final EJSViewHolder ejsViewHolder, final EJSWebView wv, final JSONObject param,
                                     final Callback callback) {

        // Same flow as skipOpenPage, but the page is opened through BztMainEjsActivity, and a
        // missing url is passed on as an empty string.
        String className = "";
        String url = "";
        if (param.has("className")) {
            className = param.optString("className");
        }

        if (param.has("url")) {
            url = param.optString("url");
        }
        BztMainEjsActivity.go(wv.getContext(),url);
        int popPageNumber;
        // The default of 1 and the handling of values up to 1 match skipOpenPage.
        if (param.has("popPageNumber")) {
            popPageNumber = param.optInt("popPageNumber", 1);
        }
        else {
            popPageNumber = 1;
        }
        if (popPageNumber <= 1) {
            String resultData = param.optString("resultData");
            if (TextUtils.isEmpty(resultData)) {
                ejsViewHolder.getActivityHolder()
                        .getActivity()
                        .finish();
            }
            else {
                Intent intent = new Intent();
                intent.putExtra("resultData", resultData);
                ejsViewHolder.getActivityHolder()
                        .getActivity()
                        .setResult(Activity.RESULT_OK, intent);
                ejsViewHolder.getActivityHolder()
                        .getActivity()
                        .finish();
            }
        }
        else {
            // Pages are collected from the activity stack as in skipOpenPage: at most
            // popPageNumber of them, never the bottom entry.
            List<Activity> activityStack = FrmApplication.getInstance()
                    .getActivityStack();
            Activity[] activityList = new Activity[popPageNumber];
            if (activityStack != null) {
                for (int i = 0; i < popPageNumber && i < activityStack.size() - 1; i++) {
                    activityList[i] = activityStack.get(activityStack.size() - i - 1);
                }
            }
            for (Activity activity : activityList) {
                if (activity == null) {
                    continue;
                }
                activity.finish();
            }
        }
    }

    /**
     * 返回录入端, 本框架
     */
    public static void goBackApp(final EJSViewHolder ejsViewHolder, final EJSWebView wv, final JSONObject param,
                                 final Callback callback) {
        // Shows a dialog that cannot be cancelled, with msg as its text and the "formAppName"
        // setting appended to the second button label; the callback is never answered on either
        // branch.
        String labelAppName = AppConfig.get("formAppName");
        String msg = param.optString("msg");
        // The first listener closes only this activity; the second builds the same hand-off intent
        // as commonAppCallBack and then closes this activity.
        AlertDialogHelper.show(wv.getContext(), "提示", msg, false, "留在标证通", "返回" + labelAppName, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                ((Activity)wv.getContext()).finish();
                dialogInterface.dismiss();
            }
        }, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface d, int i) {
                // The values are read when the button is pressed, from the param captured by the
                // listener.
                String packageName = AppConfig.get("backpackagename");
                String method = param.optString("method");
                String params = param.optString("params");
                String code = param.optString("code");
                Intent intent = new Intent();
                ComponentName componentName = new ComponentName(packageName, packageName + ".bztapi.BZTEntryActivity");
                intent.setComponent(componentName);
                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                JsonObject bztParams = new JsonObject();
                bztParams.addProperty("code", code);
                bztParams.addProperty("params", params);
                bztParams.addProperty("method", method);
                intent.putExtra("bztprams", bztParams.toString());
                wv.getContext()
                        .startActivity(intent);
                ((Activity)wv.getContext()).finish();
            }
        });
    }

    /**
     * 跳转支付宝认证, 本框架
     */
    public static void startAPVerify(final EJSViewHolder ejsViewHolder, final EJSWebView wv, final JSONObject param,
                                     final Callback callback) {
        // Opens the url with ACTION_VIEW; component and selector are cleared so that only the URI
        // decides which app handles it.
        Uri uri = Uri.parse(param.optString("url"));
        Intent intent = new Intent("android.intent.action.VIEW", uri);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setComponent(null);
        intent.setSelector(null);
        // A handler is looked up first; with none, the page gets apply with status 0, code "100"
        // and an install prompt. When the start succeeds, no callback is sent.
        if (!wv.getContext()
                .getPackageManager()
                .queryIntentActivities(intent, 0)
                .isEmpty()) {
            try {
                wv.getContext()
                        .startActivity(intent);
            } catch (ActivityNotFoundException e) {
                e.printStackTrace();
            }
        }
        else {
            Map<String, Object> data = new HashMap<>();
            data.put("code", "100");
            callback.apply(0, "请先安装支付宝！", data);
        }
    }


    /**
     * 刷新View
     */
    public static void reloadHomeView(final EJSViewHolder ejsViewHolder, final EJSWebView wv, final JSONObject param,
                                      final Callback callback) {
        // Posts BztViewHolder.RELOAD_EVENT on the default EventBus for subscribers to handle;
        // success is reported right after posting, not after any reload is done.
        MessageEvent event = new MessageEvent(BztViewHolder.RELOAD_EVENT);
        EventBus.getDefault()
                .post(event);
        callback.applySuccess();
    }


    /**
     * 图片压缩
     */
    public static void compressImage(final EJSViewHolder ejsViewHolder, final EJSWebView wv, final JSONObject param,
                                     final Callback callback) {
        // Expects a data URL such as "data:image/png;base64,...": the text after the first comma
        // is decoded, re-encoded as JPEG at quality 40 and returned as a new
        // "data:image/jpeg;base64," URL.
        try {
            String base64Src = param.optString("image");
            // Input with no comma makes split return one element, so index 1 throws, and bytes
            // that are not an image give a null bitmap; both end in the catch and report the
            // failure message.
            byte[] decode = Base64.decode(base64Src.split(",")[1], Base64.DEFAULT);
            Bitmap bitmap = BitmapFactory.decodeByteArray(decode, 0, decode.length);
            ByteArrayOutputStream baos = new ByteArrayOutputStream();
            bitmap.compress(Bitmap.CompressFormat.JPEG, 40, baos);
            byte[] byteArray = baos.toByteArray();
            // Base64.DEFAULT wraps its output with line breaks, and those stay in the returned
            // string.
            String base64Compress = Base64.encodeToString(byteArray, Base64.DEFAULT);
            JSONObject result = new JSONObject();
            result.put("image", "data:image/jpeg;base64," + base64Compress);
            callback.applySuccess(result);
        } catch (Exception e) {
            callback.applyFail("图片压缩失败");
        }
    }

    /**
     * Stores a PIN of exactly six characters: a fixed string is inserted after the second
     * character, the result is encrypted with SmCrypto.encrypt and kept in AppConfig under
     * "encPIN_" plus the user's userguid. Example: "123456" becomes "12", the fixed text, then
     * "3456".
     */
    public static void saveEncPIN(final EJSViewHolder ejsViewHolder, final EJSWebView wv, final JSONObject param,
                                  final Callback callback) {
        String pin = param.optString("pin");
        // An empty PIN or any length other than six fails; the characters themselves are not
        // checked.
        if (TextUtils.isEmpty(pin) || pin.length() != 6) {
            callback.applyFail("输入参数pin错误");
        }
        else {
            String s = pin.substring(0, 2) + "<PIN_SALT>" + pin.substring(2, 6);
            String encPIN = SmCrypto.encrypt(s);
            AppConfig.set("encPIN_" + UserSession.getInstance()
                    .getUserInfo()
                    .optString("userguid"), encPIN);
            callback.applySuccess();
        }
    }

    /**
     * Builds the string the same way and compares encrypted forms with equals, so a match depends
     * on SmCrypto.encrypt giving the same output for the same input on each call.
     */
    public static void compareEncPIN(final EJSViewHolder ejsViewHolder, final EJSWebView wv, final JSONObject param,
                                     final Callback callback) {
        String pin = param.optString("pin");
        if (TextUtils.isEmpty(pin) || pin.length() != 6) {
            callback.applyFail("输入参数pin错误");
        }
        else {
            String encPIN = AppConfig.get("encPIN_" + UserSession.getInstance()
                    .getUserInfo()
                    .optString("userguid"));
            // With nothing stored (never saved, or cleared by clearPin) the call fails with its
            // own message before anything is encrypted.
            if (TextUtils.isEmpty(encPIN)) {
                callback.applyFail("无缓存pin码");
            }
            else {
                String s = pin.substring(0, 2) + "<PIN_SALT>" + pin.substring(2, 6);
                String inputEncPin = SmCrypto.encrypt(s);
                if (inputEncPin.equals(encPIN)) {
                    callback.applySuccess();
                }
                else {
                    callback.applyFail("pin码不一致");
                }
            }
        }
    }

    /**
     * 是否已保存PIN码
     */
    public static void ifSaveEncPIN(final EJSViewHolder ejsViewHolder, final EJSWebView wv, final JSONObject param,
                                    final Callback callback) {
        // Success only means a non-empty value is stored for the current userguid; the value
        // itself is not checked.
        String encPIN = AppConfig.get("encPIN_" + UserSession.getInstance()
                .getUserInfo()
                .optString("userguid"));
        if (TextUtils.isEmpty(encPIN)) {
            callback.applyFail("无缓存pin码");
        }
        else {
            callback.applySuccess();
        }
    }


    /**
     * Writes an empty string instead of removing the key; the empty checks in compareEncPIN and
     * ifSaveEncPIN treat that as no PIN.
     */
    public static void clearPin(final EJSViewHolder ejsViewHolder, final EJSWebView wv, final JSONObject param,
                                final Callback callback) {

        AppConfig.set("encPIN_" + UserSession.getInstance()
                .getUserInfo()
                .optString("userguid"), "");
        callback.applySuccess();
    }


    /**
     * Returns the url_scheme string resource, read through the hosting activity, as {"urlScheme":
     * ...}.
     */
    public static void getURLScheme(final EJSViewHolder ejsViewHolder, final EJSWebView wv, final JSONObject param,
                                    final Callback callback) {
        JsonObject result = new JsonObject();
        result.addProperty("urlScheme", ejsViewHolder.getActivityHolder()
                .getActivity()
                .getString(R.string.url_scheme));
        callback.applySuccess(result);
    }

    /**
     * 设置状态栏的图标为深色
     */
    public static void setStatusBarFontIconDark(final EJSViewHolder ejsViewHolder, final EJSWebView wv,
                                                final JSONObject param, final Callback callback) {
        // Only the exact string "1" selects dark icons; a missing value, "0", "true" or anything
        // else gives light ones.
        String dark = "";
        if (param.has("dark")) {
            dark = param.optString("dark");
        }
        boolean isDark = false;
        if (TextUtils.equals("1", dark)) {
            isDark = true;
        }

        ejsViewHolder.getActivityHolder()
                .setStatusBarFontIconDark(isDark);
        callback.applySuccess();
    }

    /**
     * 传递加密狗账号
     */
    public static void getDogNum(final EJSViewHolder ejsViewHolder, final EJSWebView wv, final JSONObject param,
                                 final Callback callback) {
        // Answers the page first, then posts an event with id 111111 whose data map holds the
        // "goJYLogin" marker and the dognum value, which is empty when absent, for EventBus
        // subscribers.
        String dogNum = "";
        if (param.has("dognum")) {
            dogNum = param.optString("dognum");
        }
        callback.applySuccess();

        MessageEvent event = new MessageEvent(111111);
        Map<String, Object> values = new HashMap<>();
        values.put("goJYLogin", "goJYLogin");
        values.put("dognum", dogNum);
        event.data = values;

        EventBus.getDefault()
                .post(event);

    }

    /**
     * Maps the "gobackAPP" setting values "0" to "3" to fully qualified activity class names and
     * returns the result as {"className": ...}; any other value, including a missing one, gives an
     * empty string.
     */
    public static void getBackClassName(final EJSViewHolder ejsViewHolder, final EJSWebView wv, final JSONObject param,
                                        final Callback callback) {
        String goBackClassName = "";
        if (TextUtils.equals("0", AppConfig.get("gobackAPP"))) {
            goBackClassName = "com.quaralia.app.project.view.LALoginActivity";
        }
        else if (TextUtils.equals("1", AppConfig.get("gobackAPP"))) {
            goBackClassName = "com.quaralia.app.project.view.HomePageActivity";
        }
        else if (TextUtils.equals("2", AppConfig.get("gobackAPP"))) {
            goBackClassName = "com.quaralia.app.vip.view.MainActivity";
        }
        else if (TextUtils.equals("3", AppConfig.get("gobackAPP"))) {
            goBackClassName = "com.quaralia.app.view.MainActivity";
        }
        JSONObject result = new JSONObject();
        // With a non-null key and a string value put does not throw, so the catch only meets the
        // checked exception and prints it.
        try {
            result.put("className", goBackClassName);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Log.i("appdev", "getBackClassName: " + goBackClassName);
        callback.applySuccess(result);
    }


}
