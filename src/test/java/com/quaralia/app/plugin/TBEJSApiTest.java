package com.quaralia.app.plugin;

import com.quaralia.app.Bridge;
import com.quaralia.app.Wait;
import com.quaralia.core.config.AppConfig;
import com.quaralia.core.util.common.UserSession;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.ejs.view.webview.EJSWebView;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/** tbejsapi as a page calls it: collections kept per user, and joining a live room. */
@RunWith(RobolectricTestRunner.class)
public class TBEJSApiTest {
    private EJSWebView web;

    @Before
    public void setUp() {
        UserSession.getInstance().setUserInfo("{\"userguid\":\"u-0001\"}");
        web = Bridge.webView(Bridge.open(EJSWebLoader.class).getWindow().getDecorView());
    }

    /** The answer of a method that answers from a worker thread. */
    private JSONObject call(String method, String params) throws Exception {
        Bridge.send(web, TBEJSApi.RegisterName, method, params);
        String prefix = "window.EJS_Callback && EJS_Callback(\"cb-" + method + "\",";
        Wait.until(() -> String.valueOf(shadowOf(web).getLastEvaluatedJavascript()).startsWith(prefix));
        JSONObject answer = Bridge.answer(web, method);
        web.evaluateJavascript("", null); // the next call of the same method waits for its own answer
        return answer;
    }

    @Test
    public void collectionsAreSavedListedAndDeleted() throws Exception {
        String item = "{\"msgGuid\":\"m1\",\"type\":\"news\",\"title\":\"公告\"}";
        assertEquals(1, call("saveCollections", item).getInt("code"));
        assertEquals(0, call("saveCollections", item).getInt("code"));
        assertEquals(1, call("isCollection", "{\"msgGuid\":\"m1\"}").getJSONObject("result").getInt("isCollection"));
        assertEquals("公告", call("getCollections", "{}").getJSONObject("result").getJSONArray("collectionInfo")
                .getJSONObject(0).getString("title"));
        assertEquals(1, call("delCollection", "{\"msgGuid\":\"m1\"}").getInt("code"));
        assertEquals(0, call("delAllCollections", "{}").getInt("code"));
    }

    @Test
    public void voiceQuestionJoinsTheRoomOnlyAfterLogin() throws Exception {
        assertEquals(0, call("voiceQuestion", "{\"userid\":\"\",\"usersig\":\"\",\"roomid\":\"7\"}").getInt("code"));
        assertEquals(1, call("voiceQuestion", "{\"userid\":\"u1\",\"usersig\":\"sig\",\"zcruserid\":\"host\",\"roomid\":\"7\"}").getInt("code"));
        assertEquals(1, call("voiceQuestionOut", "{}").getInt("code"));
        assertEquals(0, call("voiceQuestionOut", "{}").getInt("code"));

        Bridge.send(web, TBEJSApi.RegisterName, "setFrmConfig", "{\"key\":\"theme\",\"value\":\"dark\"}");
        assertEquals("dark", AppConfig.get("theme"));
    }
}
