/*
 * Drives the mobile-shield bridge methods of a loaded page through Bridge.call and checks the JSON
 * answers, where code 1 means success and code 0 means failure. Before each test a user u-0001 is
 * put in the session with permissions granted, and the home page is started so that CertStore.sdk
 * is set before the page opens. Certificate calls need an instance call first:
 * getCertOperInstance, getSignatureInstance or getAsymmetricInstance, each given a subject JSON.
 * The PIN given when a certificate is applied for is then checked by signing, decryption and PIN
 * changes. tearDown calls deleteKey after every test, removing any key the test applied for.
 */
package com.quaralia.app.plugin;

import android.os.Looper;
import android.util.Base64;

import android.graphics.Bitmap;

import com.quaralia.app.Bridge;
import com.quaralia.app.view.MainActivity;
import com.quaralia.sm.SmCrypto;
import com.quaralia.app.bzt.cert.CertStore;
import com.quaralia.app.project.view.HomePageActivity;
import com.quaralia.core.config.AppConfig;
import com.quaralia.core.util.common.UserSession;
import com.quaralia.core.util.permission.PermissionUtil;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.ejs.view.webview.EJSWebView;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The certificate jobs of a page, from the home page's SDK start to signing and deciphering, and the other mobile-shield calls. */
@RunWith(RobolectricTestRunner.class)
public class MobileshieldNewApiTest {
    /**
     * The web view of the opened EJSWebLoader window; every call in this class is routed to it.
     */
    private EJSWebView web;

    /**
     * Sends one mobileshieldnewapi method with its JSON parameter string and returns the answer,
     * from which the tests read code, msg and result.
     */
    private JSONObject call(String method, String params) throws Exception {
        return Bridge.call(web, "mobileshieldnewapi", method, params);
    }

    /**
     * Subject for the instance calls: RSA with 2048-bit keys, isDouble 0, user 张三, apply number
     * A1; tests replace the algorithm or key length to get a rejection.
     */
    private static final String SUBJECT = "{\"certApplyNO\":\"A1\",\"userCN\":\"张三\",\"algorithm\":\"RSA\",\"algKeyLen\":\"2048\",\"isDouble\":\"0\"}";

    @Before
    public void setUp() {
        // The guid u-0001 is the AppConfig key under which the tests later find the PIN, and the
        // mobile is what getZTBToken answers.
        UserSession.getInstance().setUserInfo("{\"userguid\":\"u-0001\",\"mobile\":\"13800000001\"}");
        AppConfig.set("ejs_userguid", "u-0001");
        AppConfig.set("businessno", "B0001");
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtil.PERMISSIONS);
        // Starting the home page and draining the looper is what must leave CertStore.sdk set; the
        // assertion stops setUp here instead of letting a later certificate call fail for that
        // reason.
        Robolectric.setupActivity(HomePageActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull(CertStore.sdk);
        // The page's web view is looked up in the decor view of the EJSWebLoader window that
        // Bridge.open starts.
        web = Bridge.webView(Bridge.open(EJSWebLoader.class).getWindow().getDecorView());
    }

    @After
    public void tearDown() throws Exception {
        call("deleteKey", "{}");
    }

    @Test
    public void certificateIsAppliedUsedAndDeleted() throws Exception {
        // Same subject as SUBJECT; only the algorithm is swapped below, so DSA gets code 0 and RSA
        // gets 1.
        String subject = "{\"certApplyNO\":\"A1\",\"userCN\":\"张三\",\"algorithm\":\"RSA\",\"algKeyLen\":\"2048\",\"isDouble\":\"0\"}";
        assertEquals(0, call("getCertOperInstance", subject.replace("\"RSA\"", "\"DSA\"")).getInt("code"));
        assertEquals(1, call("getCertOperInstance", subject).getInt("code"));
        // Applying stores something under the user guid key in AppConfig, which the next assertion
        // checks is no longer empty.
        assertEquals(1, call("applyUserCert", "{\"month\":\"12\",\"pin\":\"123456\",\"userName\":\"张三\"}").getInt("code"));
        assertNotEquals("", AppConfig.get("u-0001"));
        String serials = call("getSerialList", "{}").getJSONObject("result").getString("data");
        // With one certificate the serial list is hex digits followed by a single trailing comma,
        // for example "1A2B,".
        assertTrue(serials, serials.matches("[0-9A-F]+,"));
        assertEquals("张三", call("getCertInfo", "{}").getJSONObject("result").getString("subject_CN"));

        // A signature instance must exist before signData, using the same subject as the
        // certificate.
        call("getSignatureInstance", subject);
        // NO_WRAP keeps the Base64 text free of line breaks, so it can be pasted straight into the
        // JSON string.
        String data = Base64.encodeToString("hello".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        assertTrue(call("signData", "{\"inputData\":\"" + data + "\",\"pin\":\"123456\"}").getJSONObject("result").has("signData"));
        // A wrong PIN is reported in msg as "PIN码错误" rather than by a missing signData.
        assertEquals("PIN码错误", call("signData", "{\"inputData\":\"" + data + "\",\"pin\":\"000000\"}").getString("msg"));

        // The exported certificate is the public key used for encryption; the cipher is read from,
        // and passed back under, an empty-string JSON key.
        String cert = call("exportUserCert", "{}").getJSONObject("result").getString("Cert");
        call("getAsymmetricInstance", subject);
        String cipher = call("pubKeyEncrypt", "{\"inputData\":\"secret\",\"cert\":\"" + cert + "\"}").getJSONObject("result").getString("");
        assertEquals("secret", call("priKeyDecrypt", "{\"\":\"" + cipher + "\",\"pin\":\"123456\"}").getJSONObject("result").getString("outData"));
        // The decrypted plaintext must not appear in any log line under the priKeyDecrypt tag.
        assertFalse(ShadowLog.getLogsForTag("priKeyDecrypt").stream().anyMatch(line -> line.msg.contains("secret")));
        assertEquals(0, call("priKeyDecrypt", "{\"\":\"" + cipher + "\",\"pin\":\"111111\"}").getInt("code"));

        // After the PIN change the old PIN 123456 is rejected by signData, proving the new PIN
        // replaced it.
        assertEquals(1, call("modifyPIN", "{\"oldPin\":\"123456\",\"newPin\":\"654321\"}").getInt("code"));
        assertEquals("PIN码错误", call("signData", "{\"inputData\":\"" + data + "\",\"pin\":\"123456\"}").getString("msg"));
        assertEquals(1, call("deleteKey", "{}").getInt("code"));
        // After deleteKey the serial list is empty, with no trailing comma.
        assertEquals("", call("getSerialList", "{}").getJSONObject("result").getString("data"));
    }

    @Test
    public void certificateLifecycleFromEnterpriseApplyToDelay() throws Exception {
        // A key length of "long" is not a number, so the instance call is refused with code 0.
        assertEquals(0, call("getCertOperInstance", SUBJECT.replace("2048", "long")).getInt("code"));
        call("getCertOperInstance", SUBJECT);
        // An empty userName is refused with msg "没有用户姓名" before any certificate is made.
        assertEquals("没有用户姓名", call("applyUserCert", "{\"month\":\"12\",\"pin\":\"123456\",\"userName\":\"\"}").getString("msg"));
        assertEquals(1, call("applyEnterpriseCert", "{\"month\":\"12\",\"pin\":\"123456\",\"entCreditCode\":\"91X\",\"contactMan\":\"张三\"}").getInt("code"));
        // getCertList returns a JSON array as a string; the regex strips the outer brackets, for
        // example "[{...}]" becomes "{...}", which parses only when the list has exactly one
        // entry.
        JSONObject certs = new JSONObject(call("getCertList", "{}").getJSONObject("result").getString("data").replaceFirst("^\\[(.*)]$", "$1"));
        String serial = call("getCertInfo", "{}").getJSONObject("result").getString("serial");
        assertEquals(serial, certs.getString("serial"));
        assertTrue(call("exportExChangeUserCert", "{}").getJSONObject("result").getString("Cert").length() > 0);

        assertEquals(1, call("updateCert", "{\"month\":\"24\",\"pin\":\"123456\"}").getInt("code"));
        // Java evaluates arguments left to right, so the first argument is the old serial and the
        // assignment then keeps the new serial for reApplyUserCert.
        assertNotEquals(serial, serial = call("getCertInfo", "{}").getJSONObject("result").getString("serial"));
        String until = call("getCertInfo", "{}").getJSONObject("result").getString("notAfterTime");
        // delayCert must move notAfterTime, read just before from the renewed certificate.
        assertEquals(1, call("delayCert", "{\"month\":\"12\"}").getInt("code"));
        assertNotEquals(until, call("getCertInfo", "{}").getJSONObject("result").getString("notAfterTime"));
        assertEquals(1, call("reApplyUserCert", "{\"userName\":\"张三\",\"pin\":\"123456\",\"certSerial\":\"" + serial + "\"}").getInt("code"));
        assertEquals(1, call("reApplyEnterpriseCert", "{\"pin\":\"123456\",\"entCreditCode\":\"91X\",\"certSerial\":\"" + call("getCertInfo", "{}").getJSONObject("result").getString("serial") + "\"}").getInt("code"));
        // Without entCreditCode and with the serial FFFF, the enterprise re-application is refused
        // with code 0.
        assertEquals(0, call("reApplyEnterpriseCert", "{\"pin\":\"123456\",\"certSerial\":\"FFFF\"}").getInt("code"));
    }

    @Test
    public void signaturesPinChecksAndPinCache() throws Exception {
        call("getCertOperInstance", SUBJECT);
        call("applyUserCert", "{\"month\":\"12\",\"pin\":\"123456\",\"userName\":\"张三\"}");
        call("getSignatureInstance", SUBJECT);
        String data = Base64.encodeToString("hello".getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
        // P7 signing follows the same PIN rules as signData: 123456 gives a non-empty signData and
        // 000000 gives code 0.
        assertTrue(call("signDataP7", "{\"inputData\":\"" + data + "\",\"pin\":\"123456\"}").getJSONObject("result").getString("signData").length() > 0);
        assertEquals(0, call("signDataP7", "{\"inputData\":\"" + data + "\",\"pin\":\"000000\"}").getInt("code"));
        // "YQ=x" has data after a padding character, so it is not valid Base64 and is reported as
        // "ERROR BASE64".
        assertEquals("ERROR BASE64", call("signData", "{\"inputData\":\"YQ=x\",\"pin\":\"123456\"}").getString("msg"));

        call("getAsymmetricInstance", SUBJECT);
        String cert = call("exportUserCert", "{}").getJSONObject("result").getString("Cert");
        String cipher = call("pubKeyEncrypt", "{\"inputData\":\"x\",\"cert\":\"" + cert + "\"}").getJSONObject("result").getString("");
        // This decryption variant answers msg "true" instead of returning outData.
        assertEquals("true", call("blooenPriKeyDecrypt", "{\"\":\"" + cipher + "\",\"pin\":\"123456\"}").getJSONObject("result").getString("msg"));
        assertEquals(0, call("blooenPriKeyDecrypt", "{\"\":\"" + cipher + "\",\"pin\":\"654321\"}").getInt("code"));

        assertEquals(1, call("modifyPIN", "{\"oldPin\":\"123456\",\"newPin\":\"654321\"}").getInt("code"));
        // The stored PIN is SmCrypto.encrypt of the new PIN; comparing it with a fresh encryption
        // relies on the same input always giving the same output.
        assertEquals(SmCrypto.encrypt("654321"), AppConfig.get("u-0001"));
        // The old PIN no longer matches, so a second change from it fails with code 0.
        assertEquals(0, call("modifyPIN", "{\"oldPin\":\"123456\",\"newPin\":\"111111\"}").getInt("code"));

        // Turning the cache on with an empty pin is refused.
        assertEquals(0, call("setPinCacheStatus", "{\"isCache\":\"1\",\"pin\":\"\"}").getInt("code"));
        call("setPinCacheStatus", "{\"isCache\":\"1\",\"pin\":\"654321\"}");
        assertEquals("654321", call("getPinCacheStatus", "{}").getJSONObject("result").getString("pin"));
        // Only isCache is sent to turn caching off, and getPinCacheStatus then reports "0".
        call("setPinCacheStatus", "{\"isCache\":\"0\"}");
        assertEquals("0", call("getPinCacheStatus", "{}").getJSONObject("result").getString("isCache"));
    }

    @Test
    public void moduleHomeAnswersWhenTheHomePageIsNotTheHost() throws Exception {
        // Clearing HasLogin and starting MainActivity means the home page is not what hosts the
        // module; the apply must still succeed and save the PIN.
        AppConfig.set("HasLogin", "");
        Robolectric.setupActivity(MainActivity.class);
        call("getCertOperInstance", SUBJECT);
        assertEquals(1, call("applyUserCert", "{\"month\":\"12\",\"pin\":\"222222\",\"userName\":\"张三\"}").getInt("code"));
        assertEquals(SmCrypto.encrypt("222222"), AppConfig.get("u-0001"));
    }

    @Test
    public void cachesFailedUploadsImagesAndTheUsersPhone() throws Exception {
        // With nothing cached, cleanCache shows the no_cache toast instead of clearing anything.
        assertEquals(1, call("cleanCacheWithoutAlert", "{}").getInt("code"));
        Bridge.send(web, "mobileshieldnewapi", "cleanCache", "{}");
        assertEquals(web.getContext().getString(com.quaralia.app.R.string.no_cache), ShadowToast.getTextOfLatestToast());
        // The three saves add c1, c2 and c1 again, but the list holds each ID once: "c1,c2";
        // deleting c1 leaves "c2".
        Bridge.send(web, "mobileshieldnewapi", "saveUpFailed", "{\"certID\":\"c1\",\"listName\":\"up\"}");
        Bridge.send(web, "mobileshieldnewapi", "saveUpFailed", "{\"certID\":\"c2\",\"listName\":\"up\"}");
        Bridge.send(web, "mobileshieldnewapi", "saveUpFailed", "{\"certID\":\"c1\",\"listName\":\"up\"}");
        assertEquals("c1,c2", AppConfig.get("up"));
        Bridge.send(web, "mobileshieldnewapi", "deleteUpFailed", "{\"certID\":\"c1\",\"listName\":\"up\"}");
        assertEquals("c2", AppConfig.get("up"));

        // An 8×8 bitmap encoded as a PNG data URL must come back as a JPEG data URL, while text
        // that is no image gives "图片压缩失败".
        Bitmap bitmap = Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        String image = "data:image/png;base64," + Base64.encodeToString(png.toByteArray(), Base64.NO_WRAP);
        assertTrue(call("compressImage", "{\"image\":\"" + image + "\"}").getJSONObject("result").getString("image").startsWith("data:image/jpeg;base64,"));
        assertEquals("图片压缩失败", call("compressImage", "{\"image\":\"no picture\"}").getString("msg"));
        // getZTBToken answers the mobile from the session user info set in setUp.
        assertEquals("13800000001", call("getZTBToken", "{}").getString("result"));
    }
}
