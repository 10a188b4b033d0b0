/*
 * Bridge methods for the web page covering sign-in through the sso.provider.serverOperation plugin
 * request, stored user info, favourites kept in a local database, a payment request, live voice
 * rooms, and launching activities. The SSO methods put a method key in the parameter map and
 * answer the page from the NetCallback. The favourites methods read the user GUID from
 * UserSession, run the CollectionDao call on a new thread, and call the page callback from that
 * thread. The live-room methods log in first and only then join a room or start a
 * LiveRoomController, after setting static RoomConfig and LiveSession values.
 */
package com.quaralia.app.plugin;

import android.content.ComponentName;
import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.quaralia.app.R;
import com.quaralia.app.db.DatabaseHelper;
import com.quaralia.app.vip.dao.CollectionDao;
import com.quaralia.app.vip.event.HomepageEvents;
import com.quaralia.app.vip.model.CollectionItem;
import com.quaralia.app.vip.tencent.live.LiveEventNotifier;
import com.quaralia.app.vip.tencent.zb.live.LiveRoomController;
import com.quaralia.app.vip.tencent.live.LiveSession;
import com.quaralia.app.vip.tencent.live.RoomConfig;
import com.quaralia.app.vip.tencent.zb.views.LivePlayer;
import com.quaralia.core.config.AppConfig;
import com.quaralia.core.net.NetCallback;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.util.common.IdGenerator;
import com.quaralia.core.util.common.UserSession;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.jsbridge.IBridgeImpl;
import com.quaralia.ejs.view.EJSViewHolder;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.mobileframenew.tb.wxapi.WXPayEntryActivity;
import com.quaralia.plugin.manager.PluginManager;
import com.quaralia.ui.widget.toast.ToastUtil;
import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.tencent.ilivesdk.Callback2;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.ilivesdk.core.ILiveRoomConfig;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.core.ILiveRoomOption;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every method is static with the common bridge signature, and this class keeps no per-call state
 * apart from the AppConfig and static fields it writes.
 */
public class TBEJSApi implements IBridgeImpl {

    public static String RegisterName = "tbejsapi";

    /**
     * 点击登录调用统一身份认证平台接口
     *
     * @param bodyView
     * @param webView
     * @param params
     * @param callback
     */
    public static void getToken(EJSViewHolder bodyView, EJSWebView webView, JSONObject params, final Callback callback) {
        String extraParams = params.optString("extraParams");
        // Gson parses the extraParams JSON text into a HashMap; when the key is absent, optString
        // gives "" and fromJson returns null, which the check below skips.
        Map<String, String> extraMap = new Gson().fromJson(extraParams, new HashMap<String, String>().getClass());
        String loginId = params.optString("loginId");
        String pwd = params.optString("pwd");
        Map<String, String> param = new HashMap<>();
        // The server operation is chosen by the method entry; loginId and pwd go under the
        // lowercase keys loginid and password.
        param.put("method", "getToken");
        param.put("loginid", loginId);
        param.put("password", pwd);
        if (extraMap != null) {
            // putAll runs after the fixed entries, so an extra key named method, loginid or
            // password replaces the value set above.
            param.putAll(extraMap);
        }
        PluginManager.getInstance().request(webView.getContext(), "sso.provider.serverOperation", param, new NetCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject result) {
                // The session is marked logged in only on success, and the response body is not
                // read.
                UserSession.getInstance().setLoggedIn(true);
                callback.applySuccess();
            }

            @Override
            public void onFail(int code, String msg, JsonObject error) {
                // Only the message is passed to the page; the error code and error body are
                // dropped.
                callback.applyFail(msg);
            }
        });
    }

    /**
     * 保存登录人员信息
     *
     * @param bodyView
     * @param webView
     * @param params
     * @param callback
     */
    public static void saveUserInfo(EJSViewHolder bodyView, EJSWebView webView, JSONObject params, final Callback callback) {
        String userInfo = params.optString("userInfo");
        UserSession.getInstance().saveUserInfo(userInfo);
        callback.applySuccess();
    }

    public static void refreshToken(EJSViewHolder bodyView, EJSWebView webView, JSONObject params, final Callback callback) {
        Map<String, String> param = new HashMap<>();
        param.put("method", "refreshToken");
        // The page's isAutoLogOut becomes the server key isautologout as a string, or "" when
        // absent.
        param.put("isautologout", params.optString("isAutoLogOut"));
        PluginManager.getInstance().request(webView.getContext(), "sso.provider.serverOperation", param, new NetCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject result) {

                // The refresh response is not stored here; the page is only told the call
                // succeeded.
                callback.applySuccess();
            }

            @Override
            public void onFail(int code, String msg, JsonObject error) {
                callback.applyFail(msg);
            }
        });
    }

    public static void loginOut(EJSViewHolder bodyView, EJSWebView webView, JSONObject params, final Callback callback) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        ContentValues values = new ContentValues();
        values.put("Tips", "");
        // Blanks Tips on every Frame_Module row whose Tips is not ""; SQL <> never matches NULL,
        // so rows whose Tips is NULL are left unchanged.
        db.update("Frame_Module", values, "Tips<>?", new String[]{
                ""
        });
        db.close();

        // 调用统一身份认证平台退出登录接口
        Map<String, String> param = new HashMap<>();
        param.put("method", "cancelToken");
        // With a null callback the cancelToken request is fire-and-forget, and the local logout
        // below runs without waiting for the server.
        PluginManager.getInstance().request(webView.getContext(), "sso.provider.serverOperation", param, null);
        // 退出登录
        UserSession.getInstance().logout();
    }

    /**
     * 刷新主页
     *
     * @param bodyView
     * @param webView
     * @param params
     * @param callback
     */
    public static void refushHomepage(EJSViewHolder bodyView, EJSWebView webView, JSONObject params, final Callback callback) {
        // Posts REFRESH_HOMEPAGE on the default EventBus and reports success as soon as post
        // returns; any refresh is done by subscribers, not here.
        EventBus.getDefault().post(new MessageEvent(HomepageEvents.REFRESH_HOMEPAGE));
        callback.applySuccess();
    }

    /**
     * 网络直播
     *
     * @param bodyView
     * @param webView
     * @param params
     * @param callback
     */
    public static void gotoLiveActivity(EJSViewHolder bodyView, EJSWebView webView, JSONObject params, final Callback callback) {
        String url = params.optString("url");
        // The url is passed unchecked to LivePlayer and is "" when the page sent none.
        Intent i = new Intent(webView.getContext(), LivePlayer.class);
        i.putExtra("url", url);
        webView.getContext().startActivity(i);
        // Success means only that the activity was asked to start, not that playback began.
        callback.applySuccess();
    }

    /*
    * 获取我的收藏列表
    */
    public static void getCollections(EJSViewHolder bodyView, EJSWebView webView, JSONObject params, final Callback callback) {
        // Paging defaults to 20 items and index 1 when the page omits either value.
        final int pageSize = params.optInt("pageSize", 20);
        final int pageIndex = params.optInt("pageIndex", 1);
        // The DAO query runs on a new thread, so the callback is invoked off the main thread.
        new Thread(new Runnable() {
            @Override
            public void run() {
                // optString yields "" for a missing userguid, so a session without one queries
                // under the empty GUID.
                String userGuid = UserSession.getInstance().getUser().optString("userguid") == null ? "" : UserSession.getInstance().getUser().optString("userguid");
                List<Map<String, String>> list = CollectionDao.query(userGuid, pageSize, pageIndex);
                final Map<String, Object> result = new HashMap<>();
                JSONArray array = null;
                try {
                    // The list of row maps is serialised by Gson and re-parsed so that the result
                    // holds an org.json JSONArray under collectionInfo.
                    array = new JSONArray(new Gson().toJson(list));
                    result.put("collectionInfo", array);
                    callback.applySuccess(result);
                } catch (JSONException e) {
                    e.printStackTrace();
                    callback.applyFail(e.getMessage());
                }
            }
        }).start();
    }

    /*
    * 保存收藏
    */
    public static void saveCollections(EJSViewHolder bodyView, EJSWebView webView, JSONObject params, final Callback callback) {
        Gson gson = new Gson();
        // Gson fills whatever CollectionItem fields match keys in params; type, msgGuid and title
        // are then set straight from params and become "" if absent.
        final CollectionItem item = gson.fromJson(String.valueOf(params), CollectionItem.class);
        item.type = params.optString("type");
        item.msgGuid = params.optString("msgGuid");
        item.title = params.optString("title");
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (item != null) {
                    String userGuid = UserSession.getInstance().getUser().optString("userguid") == null ? "" : UserSession.getInstance().getUser().optString("userguid");
                    // createTime and userGuid are filled in on the worker thread just before the
                    // insert, so fields from the page cannot set them.
                    item.createTime = IdGenerator.generate();
                    item.userGuid = userGuid;
                    long result = CollectionDao.insert(item.toContentValues());
                    // Any insert result above -1 counts as success.
                    if (result > -1L) {
                        callback.applySuccess();
                    } else {
                        callback.applyFail(bodyView.getPageControl().getContext().getString(R.string.toast_operation_fail));
                    }
                } else {
                    callback.applyFail(bodyView.getPageControl().getContext().getString(R.string.status_request_error));
                }
            }
        }).start();
    }

    /*
    * 删除收藏
    */
    public static void delCollection(EJSViewHolder bodyView, EJSWebView webView, JSONObject params, final Callback callback) {
        final String msgGuid = params.optString("msgGuid");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String userGuid = UserSession.getInstance().getUser().optString("userguid") == null ? "" : UserSession.getInstance().getUser().optString("userguid");
                int result = CollectionDao.delete(userGuid, msgGuid);
                // Zero rows deleted, for example when msgGuid was never collected, is reported as
                // a failure.
                if (result > 0) {
                    callback.applySuccess();
                } else {
                    callback.applyFail(bodyView.getPageControl().getContext().getString(R.string.toast_operation_fail));
                }
            }
        }).start();
    }

    /*
    * 清空收藏
    */
    public static void delAllCollections(EJSViewHolder bodyView, EJSWebView webView, JSONObject params, final Callback callback) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                String userGuid = UserSession.getInstance().getUser().optString("userguid") == null ? "" : UserSession.getInstance().getUser().optString("userguid");
                int result = CollectionDao.deleteAll(userGuid);
                // Clearing an already empty list deletes 0 rows and is therefore reported as a
                // failure.
                if (result > 0) {
                    callback.applySuccess();
                } else {
                    callback.applyFail(bodyView.getPageControl().getContext().getString(R.string.toast_operation_fail));
                }
            }
        }).start();
    }

    /*
     * 是否已收藏
     */
    public static void isCollection(EJSViewHolder bodyView, EJSWebView webView, JSONObject params, final Callback callback) {
        final String msgGuid = params.optString("msgGuid");
        new Thread(new Runnable() {
            @Override
            public void run() {
                String userGuid = UserSession.getInstance().getUser().optString("userguid") == null ? "" : UserSession.getInstance().getUser().optString("userguid");
                // exists is turned into 1 or 0, so the page receives a number rather than a
                // boolean.
                int isCollection = CollectionDao.exists(userGuid, msgGuid) ? 1 : 0;
                Map<String, Object> result = new HashMap<>();
                result.put("isCollection", isCollection);
                callback.applySuccess(result);
            }
        }).start();
    }

    public static void startWXPay(EJSViewHolder bodyView, EJSWebView webView, JSONObject params, final Callback callback) {
        String appId = params.optString("appid");
        String partnerId = params.optString("partnerid");
        String prepayId = params.optString("prepayid");
        String packageValue = params.optString("package");
        String nonceStr = params.optString("noncestr");
        String timeStamp = params.optString("timestamp");
        String sign = params.optString("sign");
        // The app id is saved under wx_pay_app_id so that code outside this method can read it
        // after the request is sent.
        AppConfig.put("wx_pay_app_id", appId);
        final PayReq payReq = new PayReq();
        payReq.appId = appId;
        payReq.partnerId = partnerId;
        payReq.prepayId = prepayId;
        payReq.packageValue = packageValue;
        payReq.nonceStr = nonceStr;
        payReq.timeStamp = timeStamp;
        payReq.sign = sign;
        new Thread(new Runnable() {
            @Override
            public void run() {
                // The API is created with a null app id, and registerApp then supplies the one
                // from params before sendReq.
                final IWXAPI msgApi = WXAPIFactory.createWXAPI(webView.getContext(), null);
                msgApi.registerApp(payReq.appId);
                msgApi.sendReq(payReq);
                // The callback is stored in a static field after sendReq, so a later payment call
                // replaces the earlier caller's callback.
                WXPayEntryActivity.callback = callback;
            }
        }).start();
    }

    public static void voiceQuestion1(EJSViewHolder bodyView, EJSWebView webView, JSONObject params, final Callback callback) {
        String userid = params.optString("userid");
        String usersig = params.optString("usersig");
        // The SDK and the room manager are initialised on every call, before login.
        ILiveSDK.getInstance().init(webView.getContext(), 1400131377, 36301);
        ILiveRoomConfig settings = new ILiveRoomConfig();
        ILiveRoomManager.getInstance().init(settings);
        ILiveLoginManager.getInstance().iLiveLogin(userid, usersig, new Callback2() {

            @Override
            public void onResult(Object data) {
                // 以 LiveGuest 角色加入房间
                ILiveRoomOption options = new ILiveRoomOption("sample-host-user-id").groupId("1547100263").autoCamera(false).role("LiveGuest").authBits(170L).videoMode(1).autoMic(false);
                // The join runs only inside the login success branch, and the room id is parsed
                // from the same string used as groupId.
                ILiveRoomManager.getInstance().joinRoom(Integer.parseInt("1547100263"), options, new Callback2() {
                    @Override
                    public void onResult(Object data) {
                        // Results of this path are shown only as toasts; the page callback is
                        // never called.
                        ToastUtil.show(webView.getContext(), "加入房间成功");
                    }

                    @Override
                    public void onError(String module, int errCode, String errMsg) {
                        ToastUtil.show(webView.getContext(), errMsg);
                    }
                });
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                ToastUtil.show(webView.getContext(), errMsg);
            }
        });


    }

    public static void voiceQuestion(EJSViewHolder bodyView, EJSWebView webView, JSONObject params, final Callback callback) {
        String userid = params.optString("userid");
        String zcruserid = params.optString("zcruserid");
        String roomid = params.optString("roomid");
        String usersig = params.optString("usersig");
        Log.i("voiceQuestion-userID", userid);
        Log.i("voiceQuestion-zcruserid", zcruserid);
        Log.i("voiceQuestion-roomid", roomid);
        // SDK init and listener setup happen before login on each call.
        ILiveSDK.getInstance().init(webView.getContext(), 1400131377, 36301);
        com.tencent.livesdk.c_2 listener = new com.tencent.livesdk.c_2();
        listener.a(LiveEventNotifier.getInstance());
        com.tencent.livesdk.d.a().a(listener);
        ILiveLoginManager.getInstance().iLiveLogin(userid, usersig, new Callback2() {
            @Override
            public void onResult(Object data) {
                // The page callback is handed to the controller, so after a successful login this
                // method itself reports nothing more.
                LiveRoomController controller = new LiveRoomController(webView.getContext(), null, callback);
                RoomConfig.setRoomTitle(zcruserid);
                // parseInt throws NumberFormatException when roomid is "" or not numeric, and
                // there is no catch around it here.
                RoomConfig.setRoomId(Integer.parseInt(roomid));
                RoomConfig.setRoomCover(zcruserid);
                RoomConfig.setHostName("");
                LiveSession.getInstance().setPosition(0);
                LiveSession.getInstance().setDebugMode(false);
                // RoomConfig and LiveSession values are all set before start, so they are already
                // in place when start runs.
                controller.start();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                callback.applyFail(errMsg);
            }
        });
    }

    public static void voiceQuestionOut(EJSViewHolder bodyView, EJSWebView webView, JSONObject params, final Callback callback) {
        // A new controller, not the one built in voiceQuestion, is created with the page callback
        // just to call stop.
        LiveRoomController controller = new LiveRoomController(webView.getContext(), null, callback);
        controller.stop();
    }

    public static void openMobileshield(EJSViewHolder bodyView, EJSWebView webView, JSONObject params, final Callback callback) {
        Intent intent = new Intent("android.intent.action.MAIN");
        // Targets an explicit component in another package; startActivity throws
        // ActivityNotFoundException if that app is not installed.
        ComponentName cn = new ComponentName("com.quaralia.mobileframenew.mshield", "com.quaralia.app.view.InitActivity");//跳转页面的包名
        intent.setComponent(cn);
        // All three extras are sent as strings and are "" when the page omits them.
        intent.putExtra("mobile", params.optString("mobile"));
        intent.putExtra("pageno", params.optString("pageno"));
        intent.putExtra("params", params.optString("params"));
        webView.getContext().startActivity(intent);
    }

    public static void setFrmConfig(EJSViewHolder bodyView, EJSWebView webView, JSONObject params, final Callback callback) {
        // Writes the page's key/value pair into AppConfig as given; a missing key or value is
        // stored as "", and the callback is not invoked.
        AppConfig.put(params.optString("key"), params.optString("value"));
    }
}
