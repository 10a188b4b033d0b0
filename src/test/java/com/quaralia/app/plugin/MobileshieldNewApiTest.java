package com.quaralia.app.plugin;

import android.os.Looper;
import android.util.Base64;

import com.quaralia.app.Bridge;
import com.quaralia.app.bzt.cert.CertStore;
import com.quaralia.app.project.view.HomePageActivity;
import com.quaralia.core.config.AppConfig;
import com.quaralia.core.util.common.UserSession;
import com.quaralia.core.util.permission.PermissionUtil;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.ejs.view.webview.EJSWebView;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The certificate jobs of a page, from the home page's SDK start to signing and deciphering. */
@RunWith(RobolectricTestRunner.class)
public class MobileshieldNewApiTest {
    private EJSWebView web;

    private JSONObject call(String method, String params) throws Exception {
        return Bridge.call(web, "mobileshieldnewapi", method, params);
    }

    @Test
    public void certificateIsAppliedUsedAndDeleted() throws Exception {
        UserSession.getInstance().setUserInfo("{\"userguid\":\"u-0001\"}");
        AppConfig.set("ejs_userguid", "u-0001");
        AppConfig.set("businessno", "B0001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtil.PERMISSIONS);
        Robolectric.setupActivity(HomePageActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(CertStore.sdk);
        web = Bridge.webView(Bridge.open(EJSWebLoader.class).getWindow().getDecorView());

        String subject = "{\"certApplyNO\":\"A1\",\"userCN\":\"张三\",\"algorithm\":\"RSA\",\"algKeyLen\":\"2048\",\"isDouble\":\"0\"}";
        assertEquals(0, call("getCertOperInstance", subject.replace("\"RSA\"", "\"DSA\"")).getInt("code"));
        assertEquals(1, call("getCertOperInstance", subject).getInt("code"));
        assertEquals(1, call("applyUserCert", "{\"month\":\"12\",\"pin\":\"123456\",\"userName\":\"张三\"}").getInt("code"));
        assertNotEquals("", AppConfig.get("u-0001"));
        String serials = call("getSerialList", "{}").getJSONObject("result").getString("data");
        assertTrue(serials, serials.matches("[0-9A-F]+,"));
        assertEquals("张三", call("getCertInfo", "{}").getJSONObject("result").getString("subject_CN"));

        call("getSignatureInstance", subject);
        String data = Base64.encodeToString("hello".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        assertTrue(call("signData", "{\"inputData\":\"" + data + "\",\"pin\":\"123456\"}").getJSONObject("result").has("signData"));
        assertEquals("PIN码错误", call("signData", "{\"inputData\":\"" + data + "\",\"pin\":\"000000\"}").getString("msg"));

        String cert = call("exportUserCert", "{}").getJSONObject("result").getString("Cert");
        call("getAsymmetricInstance", subject);
        String cipher = call("pubKeyEncrypt", "{\"inputData\":\"secret\",\"cert\":\"" + cert + "\"}").getJSONObject("result").getString("");
        assertEquals("secret", call("priKeyDecrypt", "{\"\":\"" + cipher + "\",\"pin\":\"123456\"}").getJSONObject("result").getString("outData"));
        assertEquals(0, call("priKeyDecrypt", "{\"\":\"" + cipher + "\",\"pin\":\"111111\"}").getInt("code"));

        assertEquals(1, call("modifyPIN", "{\"oldPin\":\"123456\",\"newPin\":\"654321\"}").getInt("code"));
        assertEquals("PIN码错误", call("signData", "{\"inputData\":\"" + data + "\",\"pin\":\"123456\"}").getString("msg"));
        assertEquals(1, call("deleteKey", "{}").getInt("code"));
        assertEquals("", call("getSerialList", "{}").getJSONObject("result").getString("data"));
    }
}
