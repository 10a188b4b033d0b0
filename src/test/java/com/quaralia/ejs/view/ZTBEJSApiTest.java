/*
 * Calls ZTBEJSApi methods the way a web page does: Bridge.call sends the module name ztbejsapi, a
 * method name and a JSON parameter string to an EJSWebView. The tests check the code, msg and
 * result of the JSON answer. setUp stores a user with a mobile number and user guid, then opens an
 * EJSWebLoader that most tests call into. Tests whose method finishes that page open another
 * loader or a BztMainEjsActivity for further calls, using callNative with a callback id. Started
 * activities, dialogs, window flags, cookies and files are checked through Robolectric shadows and
 * the file system.
 */
package com.quaralia.ejs.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;

import com.quaralia.app.Bridge;
import com.quaralia.app.R;
import com.quaralia.app.bzt.view.BztMainEjsActivity;
import com.quaralia.core.config.AppConfig;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.util.common.UserSession;
import com.quaralia.core.util.device.DensityUtil;
import com.quaralia.ejs.bean.EJSBean;
import com.quaralia.ejs.view.webview.EJSWebView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** ZTBEJSApi's jobs, called as a page calls them: module, method and JSON through the bridge. */
@RunWith(RobolectricTestRunner.class)
public class ZTBEJSApiTest {
    /**
     * This is the page most calls go to; a fresh one is opened before each test.
     */
    private EJSWebLoader page;

    @Before
    public void setUp() {
        // getZTBToken is expected to return this mobile number as the token.
        UserSession.getInstance().setUserInfo("{\"mobile\":\"13800000001\",\"userguid\":\"u-0001\"}");
        page = open(EJSWebLoader.class);
    }

    static <T extends EJSWebLoader> T open(Class<T> screen) {
        return Bridge.open(screen);
    }

    /**
     * Every call targets the ztbejsapi module; the webView parameter lets a test reach a page
     * other than the default, such as a card's web view.
     */
    static JSONObject call(EJSWebView webView, String method, String params) throws Exception {
        return Bridge.call(webView, "ztbejsapi", method, params);
    }

    JSONObject call(String method, String params) throws Exception {
        return call(page.webView, method, params);
    }

    @Test
    public void tokenSchemeAndBackClassName() throws Exception {
        assertEquals("13800000001", call("getZTBToken", "{}").getJSONObject("result").getString("token"));
        assertEquals(page.getString(R.string.url_scheme), call("getURLScheme", "{}").getJSONObject("result").getString("urlScheme"));
        // gobackAPP 1 maps to HomePageActivity, while an unmapped value such as 9 gives an empty
        // class name instead of an error.
        AppConfig.set("gobackAPP", "1");
        assertEquals("com.quaralia.app.project.view.HomePageActivity",
                call("getBackClassName", "{}").getJSONObject("result").getString("className"));
        AppConfig.set("gobackAPP", "9");
        assertEquals("", call("getBackClassName", "{}").getJSONObject("result").getString("className"));
    }

    @Test
    public void pinIsSavedComparedAndCleared() throws Exception {
        // With nothing stored, ifSaveEncPIN reports no cached pin, and a five-digit pin is refused
        // while a six-digit one is saved with code 1. compareEncPIN matches only that same pin,
        // and after clearPin the compare reports no cached pin again.
        assertEquals("无缓存pin码", call("ifSaveEncPIN", "{}").getString("msg"));
        assertEquals("输入参数pin错误", call("saveEncPIN", "{\"pin\":\"12345\"}").getString("msg"));
        assertEquals(1, call("saveEncPIN", "{\"pin\":\"123456\"}").getInt("code"));
        assertEquals(1, call("ifSaveEncPIN", "{}").getInt("code"));
        assertEquals(1, call("compareEncPIN", "{\"pin\":\"123456\"}").getInt("code"));
        assertEquals("pin码不一致", call("compareEncPIN", "{\"pin\":\"654321\"}").getString("msg"));
        assertEquals(1, call("clearPin", "{}").getInt("code"));
        assertEquals("无缓存pin码", call("compareEncPIN", "{\"pin\":\"123456\"}").getString("msg"));
    }

    @Test
    public void compressImageTakesOnlyImageDataUrls() throws Exception {
        // A PNG data URL comes back re-encoded as a JPEG data URL, while text that is not an image
        // gets the compression-failed message.
        String png = "data:image/png;base64,iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAIAAACQd1PeAAAADElEQVR4nGNgYGAAAAAEAAH2FzhVAAAAAElFTkSuQmCC";
        assertTrue(call("compressImage", "{\"image\":\"" + png + "\"}").getJSONObject("result").getString("image")
                .startsWith("data:image/jpeg;base64,"));
        assertEquals("图片压缩失败", call("compressImage", "{\"image\":\"not an image\"}").getString("msg"));
    }

    @Test
    public void statusBarFontAndCardHeight() throws Exception {
        // With dark set to "1", the decor view must carry SYSTEM_UI_FLAG_LIGHT_STATUS_BAR, which
        // draws dark status bar icons.
        call("setStatusBarFontIconDark", "{\"dark\":\"1\"}");
        assertTrue((page.getWindow().getDecorView().getSystemUiVisibility() & View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR) != 0);

        EJSCardView card = new EJSCardView(page);
        card.init(page, new EJSBean("http://127.0.0.1/card.html"), 100);
        // The card's web view is the first child of webContainer's first child.
        EJSWebView cardWeb = (EJSWebView) ((android.view.ViewGroup) card.webContainer.getChildAt(0)).getChildAt(0);
        // setCardHeigh takes dp: both the content layout and the web view become the pixel value
        // plus 10. At density 2 that is 50 dp = 100 px, plus 10 = 110.
        assertEquals(1, call(cardWeb, "setCardHeigh", "{\"height\":\"50\"}").getInt("code"));
        assertEquals(DensityUtil.dipToPx(page, 50) + 10, card.contentLayout.getLayoutParams().height);
        assertEquals(DensityUtil.dipToPx(page, 50) + 10, cardWeb.getLayoutParams().height);
    }

    @Test
    public void skipOpenPageOpensTheUrlAndClosesThisPage() throws Exception {
        // skipOpenPage starts EJSWebLoader with the url as pageurl, sets RESULT_OK and finishes
        // this page.
        page.webView.callNative("ztbejsapi", "skipOpenPage", "{\"url\":\"http://127.0.0.1/next.html\",\"resultData\":\"ok\"}", "1");
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(EJSWebLoader.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1/next.html", next.getStringExtra("pageurl"));
        assertEquals(Activity.RESULT_OK, shadowOf(page).getResultCode());
        assertTrue(page.isFinishing());

        // The first page is finishing, so a new loader is opened; skipOpenPage2 opens
        // BztMainEjsActivity instead and also finishes its page.
        EJSWebLoader other = open(EJSWebLoader.class);
        other.webView.callNative("ztbejsapi", "skipOpenPage2", "{\"url\":\"http://127.0.0.1/bzt.html\"}", "2");
        assertEquals(BztMainEjsActivity.class.getName(), shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        assertTrue(other.isFinishing());
    }

    @Test
    public void callBackAndGoBackToTheCallingApp() throws Exception {
        // The backpackagename value picks the target: commonAppCallBack starts that package's
        // bztapi.BZTEntryActivity with method, params and code as JSON in bztprams, then finishes.
        AppConfig.set("backpackagename", "com.example.caller");
        assertEquals(1, call("commonAppCallBack", "{\"method\":\"sign\",\"params\":\"p\",\"code\":\"0\"}").getInt("code"));
        Intent back = shadowOf(page).getNextStartedActivity();
        assertEquals("com.example.caller.bztapi.BZTEntryActivity", back.getComponent().getClassName());
        assertEquals("sign", new JSONObject(back.getStringExtra("bztprams")).getString("method"));
        assertTrue(page.isFinishing());

        EJSWebLoader other = open(EJSWebLoader.class);
        // goBackApp shows a dialog; its negative button starts the same entry activity, and idling
        // the looper lets the click's work run before the check.
        other.webView.callNative("ztbejsapi", "goBackApp", "{\"msg\":\"done\"}", "3");
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("com.example.caller.bztapi.BZTEntryActivity", shadowOf(other).getNextStartedActivity().getComponent().getClassName());
        assertTrue(other.isFinishing());
    }

    @Test
    public void alipayVerifyWithoutAlipayAnswersItsCode() throws Exception {
        // Under Robolectric no installed app answers this URL, so the method replies with code 0,
        // the install prompt, and 100 in result.code.
        JSONObject answer = call("startAPVerify", "{\"url\":\"alipays://platformapi/startapp\"}");
        assertEquals(0, answer.getInt("code"));
        assertEquals("请先安装支付宝！", answer.getString("msg"));
        assertEquals("100", answer.getJSONObject("result").getString("code"));
    }

    /**
     * Collects MessageEvents from the default EventBus; the test registers it only around one
     * call, so the list holds just that call's events.
     */
    public static class Events {
        final List<MessageEvent> events = new ArrayList<>();

        @Subscribe
        public void onEvent(MessageEvent event) {
            events.add(event);
        }
    }

    @Test
    public void reloadHomeViewReloadsTheBztPageAndDogNumPostsTheLogin() throws Exception {
        BztMainEjsActivity bzt = open(BztMainEjsActivity.class);
        // reloadHomeView is sent through the default page, yet it must reload the open
        // BztMainEjsActivity's web view exactly once.
        assertEquals(1, call("reloadHomeView", "{}").getInt("code"));
        assertEquals(1, shadowOf(bzt.webView).getReloadInvocations());

        Events events = new Events();
        EventBus.getDefault().register(events);
        try {
            // getDogNum must post a MessageEvent of type 111111 carrying the dognum value;
            // unregistering in finally removes the subscriber even if the call throws.
            call("getDogNum", "{\"dognum\":\"D-77\"}");
        } finally {
            EventBus.getDefault().unregister(events);
        }
        assertEquals(111111, events.events.get(0).type);
        assertEquals("D-77", events.events.get(0).data.get("dognum"));
    }

    @Test
    public void loginOutAndClearWebViewCache() throws Exception {
        // clearWebViewCache must drop the cookie and delete the webviewCache folder under the
        // cache directory, including files inside it.
        CookieManager.getInstance().setCookie("http://127.0.0.1", "a=1");
        java.io.File cached = new java.io.File(page.getCacheDir(), "webviewCache/page.html");
        assertTrue(cached.getParentFile().mkdirs() && cached.createNewFile());
        assertEquals(1, call("clearWebViewCache", "{}").getInt("code"));
        assertNull(CookieManager.getInstance().getCookie("http://127.0.0.1"));
        assertFalse(cached.getParentFile().exists());

        // loginOut starts LALoginActivity and clears both HasLogin and the stored user's mobile.
        UserSession.getInstance().setLoginState(true);
        AppConfig.set("HasLogin", "1");
        page.webView.callNative("ztbejsapi", "loginOut", "{}", "5");
        assertEquals("com.quaralia.app.project.view.LALoginActivity",
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        assertEquals("", AppConfig.get("HasLogin"));
        assertEquals("", UserSession.getInstance().getUserInfo().optString("mobile"));
    }
}
