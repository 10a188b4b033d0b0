/*
 * Runs tbejsapi account and pay methods from a page against a StubServer that an SMS login has
 * signed into. setUp logs in, opens the home page, has its fragment fetch the app config and waits
 * until the stored platform URL is the server's. Only then is the page opened, so calls from the
 * page reach the stub. The call helper sends a method, waits until the web view's last evaluated
 * script mentions that method's callback, reads the answer and clears the script, so the next call
 * waits for its own answer. EventBus delivers to this object only while it is registered around
 * the call that posts the event.
 */
package com.quaralia.app.plugin;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Looper;

import com.google.gson.JsonObject;
import com.quaralia.app.Bridge;
import com.quaralia.app.Session;
import com.quaralia.app.Wait;
import com.quaralia.app.db.DatabaseHelper;
import com.quaralia.app.project.view.HomePageActivity;
import com.quaralia.app.project.view.HomePageFragment;
import com.quaralia.core.config.AppConfig;
import com.quaralia.core.net.NetCallback;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.util.common.UserSession;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.mobileframenew.tb.wxapi.WXPayEntryActivity;
import com.quaralia.stub.StubServer;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** tbejsapi's account calls against the stub server's sign-on, and WeChat pay, as a page calls them. */
@RunWith(RobolectricTestRunner.class)
public class TBEJSApiAccountTest {
    private StubServer server;
    private EJSWebView web;
    /**
     * Holds the last MessageEvent delivered to onEvent while this object is registered.
     */
    private MessageEvent event;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        Session.smsLogin(server, "13800000001");
        HomePageActivity home = Robolectric.setupActivity(HomePageActivity.class);
        // Draining the looper lets the home page add its fragment before getFragments().get(0) is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        ((HomePageFragment) home.getSupportFragmentManager().getFragments().get(0)).fetchAppConfig(new NetCallback() {
        });
        // The callback passed to the fetch does nothing, so the test knows the config has arrived
        // only when key_PlatformURL equals the stub's base URL.
        Wait.until(() -> server.getBaseUrl().equals(AppConfig.get("key_PlatformURL")));
        web = Bridge.webView(Bridge.open(EJSWebLoader.class).getWindow().getDecorView());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        this.event = event;
    }

    private JSONObject call(String method, String params) throws Exception {
        Bridge.send(web, TBEJSApi.RegisterName, method, params);
        // The answer is written back to the page as script naming "cb-" plus the method; the wait
        // ends once the last evaluated script contains it.
        Wait.until(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).contains("cb-" + method));
        JSONObject answer = Bridge.answer(web, method);
        web.evaluateJavascript("", null); // the next call waits for its own answer
        return answer;
    }

    @Test
    public void signOnTokenIsIssuedRefreshedAndCancelledAtLogout() throws Exception {
        // A wrong password gets the server's "invalid_grant" in msg, and the session gets no
        // token.
        assertEquals("invalid_grant", call("getToken", "{\"loginId\":\"13800000001\",\"pwd\":\"wrong\"}").getString("msg"));
        assertEquals(1, call("getToken", "{\"loginId\":\"13800000001\",\"pwd\":\"pass-0001\",\"extraParams\":\"{}\"}").getInt("code"));
        String first = UserSession.getInstance().getToken();
        assertEquals("13800000001", server.getTokenOwner(first));
        // Refreshing must revoke the first token on the server, which then has no owner, and issue
        // a second one owned by the same login.
        assertEquals(1, call("refreshToken", "{\"isAutoLogOut\":\"0\"}").getInt("code"));
        String second = UserSession.getInstance().getToken();
        assertNull(server.getTokenOwner(first));
        assertEquals("13800000001", server.getTokenOwner(second));

        // A Frame_Module row with Tips 3 is seeded so that the logout's clearing of tips can be
        // seen.
        ContentValues tips = new ContentValues();
        tips.put("ModuleKey", "oa");
        tips.put("Tips", "3");
        DatabaseHelper.getInstance().getWritableDatabase().insert("Frame_Module", null, tips);
        // Sent without the call helper; the test waits until the server no longer knows the second
        // token, then checks that the session is logged out and Tips is "".
        Bridge.send(web, TBEJSApi.RegisterName, "loginOut", "{}");
        Wait.until(() -> server.getTokenOwner(second) == null);
        assertFalse(UserSession.getInstance().isLogin());
        try (Cursor cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery("SELECT Tips FROM Frame_Module", null)) {
            cursor.moveToFirst();
            assertEquals("", cursor.getString(0));
        }
    }

    @Test
    public void userInfoIsSavedAndTheHomeIsToldToRefresh() throws Exception {
        // userInfo is itself a JSON string, so its quotes are escaped inside the parameter JSON.
        assertEquals(1, call("saveUserInfo", "{\"userInfo\":\"{\\\"displayname\\\":\\\"王五\\\"}\"}").getInt("code"));
        assertEquals("王五", UserSession.getInstance().getUserInfo().optString("displayname"));
        // Registering only around refushHomepage means event can only be set by that call, which
        // must post type 4100.
        EventBus.getDefault().register(this);
        assertEquals(1, call("refushHomepage", "{}").getInt("code"));
        EventBus.getDefault().unregister(this);
        assertEquals(4100, event.type);
    }

    /** WeChat's answer, as the WeChat app sends it back to the app's entry screen. */
    private static Intent payAnswer(int errCode) {
        // The errCode is written into the bundle by PayResp.toBundle, and the bundle is then
        // copied into the intent's extras next to the sender extras.
        PayResp resp = new PayResp();
        resp.errCode = errCode;
        Bundle bundle = new Bundle();
        resp.toBundle(bundle);
        return new Intent().putExtras(bundle).putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra("_mmessage_content", "weixin://pay").putExtra("_mmessage_sdkVersion", 1)
                .putExtra("_mmessage_appPackage", "com.tencent.mm")
                .putExtra("_mmessage_checksum", com.tencent.mm.opensdk.channel.a.a.a("weixin://pay", 1, "com.tencent.mm"));
    }

    @Test
    public void weChatPayAnswersThePageFromThePayResponse() throws Exception {
        String order = "{\"appid\":\"wx1\",\"partnerid\":\"p1\",\"prepayid\":\"pp1\",\"package\":\"Sign=WXPay\",\"noncestr\":\"n\",\"timestamp\":\"1\",\"sign\":\"s\"}";
        Bridge.send(web, TBEJSApi.RegisterName, "startWXPay", order);
        // The callback is set once the pay request has been handed over; the app ID from the order
        // is saved as wx_pay_app_id.
        Wait.until(() -> WXPayEntryActivity.callback != null);
        assertEquals("wx1", AppConfig.get("wx_pay_app_id"));
        // Opening the entry activity with errCode 0 must answer the page's startWXPay with code 1.
        Robolectric.buildActivity(WXPayEntryActivity.class, payAnswer(0)).setup();
        assertEquals(1, Bridge.answer(web, "startWXPay").getInt("code"));

        // Through ztbejsapi the same order and errCode -2 give an answer whose result.code is the
        // string "-2".
        Bridge.send(web, "ztbejsapi", "startWXPay", order);
        Wait.until(() -> WXPayEntryActivity.callback != null);
        Robolectric.buildActivity(WXPayEntryActivity.class, payAnswer(-2)).setup();
        assertEquals("-2", Bridge.answer(web, "startWXPay").getJSONObject("result").getString("code"));
    }

    @Test
    public void mobileShieldAppIsStartedWithThePageArguments() throws Exception {
        // openMobileshield must start InitActivity in the mshield package and pass pageno through
        // as an extra.
        Bridge.send(web, TBEJSApi.RegisterName, "openMobileshield", "{\"mobile\":\"13800000001\",\"pageno\":\"2\"}");
        Intent intent = shadowOf((Activity) web.getContext()).getNextStartedActivity();
        assertEquals("com.quaralia.mobileframenew.mshield/com.quaralia.app.view.InitActivity", intent.getComponent().flattenToString());
        assertEquals("2", intent.getStringExtra("pageno"));
    }
}
