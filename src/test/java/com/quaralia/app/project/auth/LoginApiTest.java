/*
 * Drives LoginApi's REST calls through SimpleRequest against a StubServer that is started before
 * each test and stopped after it. Every request goes through run, which pairs the Retrofit call
 * with a Result collector and waits until either callback sets done, so the assertions always read
 * a finished outcome. The main test keeps a fixed order: sendSmsCode, read the code back from the
 * server, a failing then a passing appLogin, then the user queries. The other two tests cover an
 * empty base URL and a call built before the server stops.
 */
package com.quaralia.app.project.auth;

import com.google.gson.JsonObject;
import com.quaralia.app.Wait;
import com.quaralia.core.config.AppConfig;
import com.quaralia.core.net.NetCallback;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.core.util.common.UserSession;
import com.quaralia.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import okhttp3.ResponseBody;
import retrofit2.Call;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

@RunWith(RobolectricTestRunner.class)
public class LoginApiTest {
    private StubServer server;

    /** What a request ended with: data, or the failure code and message. */
    static class Result implements NetCallback<JsonObject> {
        JsonObject data;
        /**
         * Stays null when onResponse fires, so assertNull on code checks that a request did not
         * fail.
         */
        Integer code;
        String msg;
        /**
         * The flag run waits on; both callbacks store their values before setting it.
         */
        boolean done;

        public void onResponse(JsonObject data) {
            this.data = data;
            done = true;
        }

        public void onFailure(int code, String msg, JsonObject errorData) {
            this.code = code;
            this.msg = msg;
            done = true;
        }
    }

    /**
     * SimpleRequest delivers into the Result, and Wait.until holds the test until done is true,
     * whichever callback fired.
     */
    static Result run(Call<ResponseBody> call) {
        Result result = new Result();
        new SimpleRequest<>(call, result).call();
        Wait.until(() -> result.done);
        return result;
    }

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        // Both the REST base URL key and the session platform URL point at this server, so
        // LoginApi's calls land on it.
        AppConfig.set("jy-business-rest-url", server.getBaseUrl());
        UserSession.getInstance().setPlatformUrl(server.getBaseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void smsCodeLogsInAndWrongCodeFails() {
        assertNull(run(LoginApi.sendSmsCode("13800000001")).code);
        String code = server.getSmsCode("13800000001");
        assertEquals(6, code.length());

        // Picks a six-digit code that differs from the one sent: 000000, unless the real code
        // happens to be 000000, in which case 111111.
        Result wrong = run(LoginApi.appLogin("000000".equals(code) ? "111111" : "000000", "13800000001"));
        assertEquals(Integer.valueOf(1001), wrong.code);
        assertEquals("验证码错误", wrong.msg);

        Result login = run(LoginApi.appLogin(code, "13800000001"));
        assertEquals("1", login.data.get("isrz").getAsString());
        assertEquals("u-0001", login.data.get("userguid").getAsString());

        assertEquals("13800000001", run(LoginApi.getUserMobile()).data.get("mobile").getAsString());
        assertEquals("张三", run(LoginApi.getHyInfo()).data.get("displayname").getAsString());
        assertNotNull(run(LoginApi.getBztQr()).data.get("qrCodeId"));
    }

    @Test
    public void emptyBaseUrlGivesNoCall() {
        // With the base URL set to an empty string, the test expects sendSmsCode to build no call
        // and return null.
        AppConfig.set("jy-business-rest-url", "");
        assertNull(LoginApi.sendSmsCode("13800000001"));
    }

    @Test
    public void unreachableServerReachesOnFailure() {
        // The call is built while the server is up and run after it stops, so the test expects
        // onFailure with code -1.
        Call<ResponseBody> call = LoginApi.getUserMobile();
        server.stop();
        assertEquals(Integer.valueOf(-1), run(call).code);
    }
}
