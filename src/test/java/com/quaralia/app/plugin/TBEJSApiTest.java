/*
 * Calls tbejsapi methods from a loaded page as user u-0001 and checks their answers: collections
 * kept per user, joining and leaving a live voice room, opening the live player, and the live log.
 * Methods that answer from a worker thread go through call, which waits until the last evaluated
 * script starts with that method's callback prefix and then clears it. Methods that answer at once
 * use Bridge.call or Bridge.send directly.
 */
package com.quaralia.app.plugin;

import android.app.Activity;
import android.content.Intent;

import com.quaralia.app.Bridge;
import com.quaralia.app.vip.tencent.live.LogRecorder;
import com.quaralia.app.vip.tencent.live.Logger;
import com.quaralia.app.vip.tencent.live.SignManager;
import com.quaralia.app.vip.tencent.zb.views.LivePlayer;
import com.tencent.ilivesdk.ILiveSDK;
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
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.Collections;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** tbejsapi as a page calls it: collections kept per user, and the live room. */
@RunWith(RobolectricTestRunner.class)
public class TBEJSApiTest {
    private EJSWebView web;

    @Before
    public void setUp() {
        // Collections are kept per user, so the guid set here decides which collection list the
        // calls read and write.
        UserSession.getInstance().setUserInfo("{\"userguid\":\"u-0001\"}");
        web = Bridge.webView(Bridge.open(EJSWebLoader.class).getWindow().getDecorView());
    }

    /** The answer of a method that answers from a worker thread. */
    private JSONObject call(String method, String params) throws Exception {
        Bridge.send(web, TBEJSApi.RegisterName, method, params);
        // The answer script starts with this prefix, for example window.EJS_Callback &&
        // EJS_Callback("cb-isCollection", followed by the answer.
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
        // Saving the same msgGuid twice is refused with code 0, so each message is collected only
        // once.
        assertEquals(0, call("saveCollections", item).getInt("code"));
        assertEquals(1, call("isCollection", "{\"msgGuid\":\"m1\"}").getJSONObject("result").getInt("isCollection"));
        assertEquals("公告", call("getCollections", "{}").getJSONObject("result").getJSONArray("collectionInfo")
                .getJSONObject(0).getString("title"));
        assertEquals(1, call("delCollection", "{\"msgGuid\":\"m1\"}").getInt("code"));
        // Deleting m1 a second time finds nothing and gives 0; after that the list is empty, so
        // delAllCollections also gives 0.
        assertEquals(0, call("delCollection", "{\"msgGuid\":\"m1\"}").getInt("code"));
        assertEquals(0, call("delAllCollections", "{}").getInt("code"));
    }

    @Test
    public void voiceQuestionJoinsTheRoomOnlyAfterLogin() throws Exception {
        // Empty userid and usersig are refused before any room is joined.
        assertEquals(0, call("voiceQuestion", "{\"userid\":\"\",\"usersig\":\"\",\"roomid\":\"7\"}").getInt("code"));
        assertEquals("invalid user signature", call("voiceQuestion", "{\"userid\":\"u1\",\"usersig\":\"sig\",\"roomid\":\"7\"}").getString("msg"));
        String sig = SignManager.getInstance().getSign("u1", "1400131377");
        // A signature made by SignManager for u1 is accepted where the made-up "sig" was not.
        assertEquals(1, call("voiceQuestion", "{\"userid\":\"u1\",\"usersig\":\"" + sig + "\",\"zcruserid\":\"host\",\"roomid\":\"7\"}").getInt("code"));
        assertEquals(1, call("voiceQuestionOut", "{}").getInt("code"));
        // The first voiceQuestionOut leaves the room with code 1; a second one, with no room
        // joined, gives 0.
        assertEquals(0, call("voiceQuestionOut", "{}").getInt("code"));

        // setFrmConfig is sent without waiting, because the key/value pair is in AppConfig by the
        // time send returns.
        Bridge.send(web, TBEJSApi.RegisterName, "setFrmConfig", "{\"key\":\"theme\",\"value\":\"dark\"}");
        assertEquals("dark", AppConfig.get("theme"));
    }

    @Test
    public void guestJoinsTheFixedRoomAndLeavesIt() throws Exception {
        String sig = SignManager.getInstance().getSign("u2", "1400131377");
        // voiceQuestion1 takes no roomid; success is seen only through the "加入房间成功" toast, hence
        // the wait.
        Bridge.send(web, TBEJSApi.RegisterName, "voiceQuestion1", "{\"userid\":\"u2\",\"usersig\":\"" + sig + "\"}");
        Wait.until(() -> "加入房间成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(36301, ILiveSDK.getInstance().getAccountType());
        // After joining, the user list read with 0 holds only u2, and after voiceQuestionOut it is
        // empty.
        assertEquals(Collections.singletonList("u2"), ILiveSDK.getInstance().getCore().getUserList(0));
        assertEquals(1, call("voiceQuestionOut", "{}").getInt("code"));
        assertTrue(ILiveSDK.getInstance().getCore().getUserList(0).isEmpty());
    }

    @Test
    public void liveVideoOpensThePlayer() throws Exception {
        // gotoLiveActivity answers at once, so Bridge.call is enough, and the player is started
        // with the url extra.
        assertEquals(1, Bridge.call(web, TBEJSApi.RegisterName, "gotoLiveActivity", "{\"url\":\"rtmp://127.0.0.1/live/1\"}").getInt("code"));
        Intent player = shadowOf((Activity) web.getContext()).getNextStartedActivity();
        assertEquals(LivePlayer.class.getName(), player.getComponent().getClassName());
        assertEquals("rtmp://127.0.0.1/live/1", player.getStringExtra("url"));
    }

    @Test
    public void liveLogRecordsLinesFromItsLevel() {
        Logger.logDebug("room", "entered");
        Logger.logWarn("room", "slow");
        // Each call appends a line made of the level letter, the tag and the message, for example
        // "D/room: entered"; only the last two lines are compared, so earlier lines do not matter.
        assertEquals(Arrays.asList("D/room: entered", "W/room: slow"), LogRecorder.LINES.subList(LogRecorder.LINES.size() - 2, LogRecorder.LINES.size()));
    }
}
