/*
 * Brings the app to a logged-in state without opening its screens. It points UserSession at the
 * stub server, runs the splash config request and waits for the result, requests an SMS code and
 * logs in with it. It then stores the phone, user name, user guid and user info, and grants the
 * permissions the app asks for. post and list send the JSON in a form field named params and
 * return the data member of the reply.
 */
package com.quaralia.app;

import android.Manifest;

import com.google.gson.JsonObject;
import com.quaralia.app.model.SplashModelImpl;
import com.quaralia.core.config.AppConfig;
import com.quaralia.core.net.NetCallback;
import com.quaralia.core.util.common.UserSession;
import com.quaralia.core.util.permission.PermissionUtil;
import com.quaralia.stub.StubServer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Scanner;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The state the splash's config and an SMS-code login leave (LoginFlowTest runs those screens itself). */
public class Session {
    public static void smsLogin(StubServer server, String phone) throws Exception {
        UserSession.getInstance().setPlatformUrl(server.getBaseUrl());
        // The callback stores either the config object or a failure string, so the wait ends in
        // both cases and the assertion shows the message on failure.
        Object[] config = {null};
        new SplashModelImpl().requestConfig(RuntimeEnvironment.getApplication(), new NetCallback<Object>() {
            @Override
            public void onResponse(Object data) {
                config[0] = data;
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                config[0] = "config failed: " + errorMsg;
            }
        });
        Wait.until(() -> config[0] != null);
        assertTrue(String.valueOf(config[0]), config[0] instanceof JsonObject);
        // The stub keeps the code it sends, and getSmsCode returns it for the login request on the
        // next line.
        post(server, "sendYzmCommon", new JSONObject().put("mobilephone", phone));
        JSONObject user = post(server, "appLoginCommon", new JSONObject().put("", server.getSmsCode(phone)).put("loginid", phone));
        AppConfig.set("ejs_phone", phone);
        // Login needs a reply containing username and userguid, or getString throws.
        AppConfig.set("ejs_admin", user.getString("username"));
        AppConfig.set("ejs_userguid", user.getString("userguid"));
        UserSession.getInstance().setUserInfo(user.toString());
        // Granting up front keeps screens opened later from stopping at permission requests.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtil.PERMISSIONS);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO,
                Manifest.permission.READ_CONTACTS, Manifest.permission.CALL_PHONE, Manifest.permission.ACCESS_COARSE_LOCATION);
    }

    /** One endpoint's data, as the app's requests send and read it. */
    public static JSONObject post(StubServer server, String path, JSONObject params) throws Exception {
        // Expects data to be an object; list is the variant for arrays, and the other shape fails
        // the cast.
        return (JSONObject) data(server, path, params);
    }

    public static JSONArray list(StubServer server, String path, JSONObject params) throws Exception {
        return (JSONArray) data(server, path, params);
    }

    private static Object data(StubServer server, String path, JSONObject params) throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(server.getBaseUrl() + path).openConnection();
        // With doOutput set, opening the output stream sends the request as a POST.
        connection.setDoOutput(true);
        try (OutputStream out = connection.getOutputStream()) {
            // A single form field, params=<url-encoded JSON>, written as UTF-8.
            out.write(("params=" + URLEncoder.encode(params.toString(), "UTF-8")).getBytes(StandardCharsets.UTF_8));
        }
        try (InputStream in = connection.getInputStream()) {
            // The \\A delimiter reads the whole stream as one token, and an empty reply makes
            // next() throw. opt returns null when the reply has no data member.
            return new JSONObject(new Scanner(in, "UTF-8").useDelimiter("\\A").next()).opt("data");
        }
    }
}
