/*
 * Bridges JavaScript requests from an EJS web view to the mkey SOF certificate SDK. Each public
 * method reads its arguments from the params JSON, calls SDK objects held statically in CertStore,
 * and answers through the Callback. applyCert, initSignature and initAsymmetric create and store
 * CertStore.certOper, CertStore.signature and CertStore.asymmetric, so within this class they must
 * run before the methods that read those objects. Apply, update, delay and reapply calls pick
 * HomePageActivity or MainActivity by the HasLogin config flag and register the callback there.
 * They call no callback after the SDK call. A cached PIN lives in CertStore.cachedPin, encrypted
 * with cipherKey.
 */
package com.quaralia.app.bzt.cert;

import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.ccit.mkey.sof.entity.CertInfo;
import com.ccit.mkey.sof.entity.Enterprise;
import com.ccit.mkey.sof.entity.ResultVo;
import com.ccit.mkey.sof.entity.SignResultVo;
import com.ccit.mkey.sof.entity.User;
import com.ccit.mkey.sof.entity.UserCert;
import com.ccit.mkey.sof.signature.SignatureWithPin;
import com.quaralia.app.project.view.HomePageActivity;
import com.quaralia.app.view.MainActivity;
import com.quaralia.core.config.AppConfig;
import com.quaralia.core.util.common.ParseUtil;
import com.quaralia.core.util.common.UserSession;
import com.quaralia.core.util.security.SecurityUtil;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.view.EJSViewHolder;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.sm.SmCrypto;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Each instance serves one bridge request: the constructor fixes the request params and callback,
 * and every method reads those plus the shared static CertStore state.
 */
public class CertJsBridge {
    private final Callback callback;
    private EJSViewHolder certBridge;
    private EJSWebView webView;
    /**
     * Request arguments from JavaScript, read with org.json optString, which returns its default
     * instead of null for absent keys, so absent and blank values are treated alike below.
     */
    private JSONObject params;
    /**
     * Key passed to SecurityUtil.encrypt in cachePin and to SecurityUtil.decrypt in getCachedPin;
     * nothing in this class reassigns it, which keeps both sides matched even across instances
     * sharing the static cache.
     */
    private String cipherKey = "";

    /**
     * webView supplies the Context given to setContext on the SDK objects in most methods, and
     * callback is the only channel back to JavaScript.
     */
    public CertJsBridge(EJSViewHolder certBridge, EJSWebView webView, JSONObject params, Callback callback) {
        this.certBridge = certBridge;
        this.webView = webView;
        this.params = params;
        this.callback = callback;
    }

    //创建证书操作实例
    public void applyCert() {
        // The key length must parse as an int; an absent or non-numeric algKeyLen is reported as
        // failure before any SDK call, e.g. "2048" becomes 2048 while "abc" ends in applyFail.
        String certApplyNO = params.optString("certApplyNO");
        String userCN = params.optString("userCN");
        String algorithm = params.optString("algorithm");
        String algKeyLen = params.optString("algKeyLen");
        String isDouble = params.optString("isDouble");
        int algKeyLenInt;
        try {
            algKeyLenInt = Integer.parseInt(algKeyLen);
        } catch (Exception e) {
            e.printStackTrace();
            callback.applyFail("");
            return;
        }
        // Only the exact string "1" requests a double-certificate instance; "0", "true" or an
        // absent key all give false.
        boolean doublecert = "1".equals(isDouble);
        CertStore.certOper = null;
        // The new instance replaces the shared CertStore.certOper that the certificate methods
        // below use; a null return from the SDK leaves it null.
        CertStore.certOper = CertStore.sdk.setContext(webView.getContext())
                .getCertOperInstance(certApplyNO, userCN, algorithm,
                        algKeyLenInt, doublecert);
        // The SDK's last error is logged on every call, success or not, as description followed by
        // code.
        Log.i("getLastError", CertStore.sdk.getLastError().getResultDesc() + CertStore.sdk.getLastError().getResultCode());
        // Success is judged only by whether the SDK returned an instance.
        if (CertStore.certOper != null) {
            callback.applySuccess();
        } else {
            callback.applyFail("");
            Log.i("MobileshieldSDKUtil", "");
        }
    }

    //绑定签名Context
    public void initSignature() {
        String certApplyNO = params.optString("certApplyNO");
        String userCN = params.optString("userCN");
        String algorithm = params.optString("algorithm");
        String algKeyLens = params.optString("");
        // The signature instance is stored only when non-null, so a failed call keeps any earlier
        // CertStore.signature; signData and signDataByP7 read it.
        SignatureWithPin signature = CertStore.sdk.setContext(webView.getContext())
                .getSignatureInstance(certApplyNO,
                        userCN, algorithm,
                        algKeyLens);
        if (signature != null) {
            callback.applySuccess();
            CertStore.signature = signature;
        } else {
            callback.applyFail("");
            Log.i("MobileshieldSDKUtil", "");
        }
    }

    //绑定非对称Context
    public void initAsymmetric() {
        String certApplyNO = params.optString("certApplyNO");
        String userCN = params.optString("userCN");
        String algorithm = params.optString("algorithm");

        // The returned object is stored in CertStore.asymmetric for encryptData, decryptData and
        // checkPriKey; a null result leaves the earlier value in place and reports failure.
        com.ccit.mkey.sof.b.b_2 asymmetric = CertStore.sdk.setContext(webView.getContext())
                .getAsymmetricInstance(certApplyNO, userCN, algorithm);

        if (asymmetric != null) {
            callback.applySuccess();
            CertStore.asymmetric = asymmetric;

        } else {
            callback.applyFail("");
        }
    }

    //申请用户证书
    public void applyUserCert() {
        // month goes through Integer.parseInt unguarded, so an absent or non-numeric value throws
        // NumberFormatException out of this method before anything else runs.
        int month = Integer.parseInt(params.optString("month"));
        String pin = params.optString("pin");
        // The PIN is written to AppConfig under temporarycache before the name check, so it is
        // stored even when the request is then rejected.
        AppConfig.put("temporarycache", pin);
        String userName = params.optString("userName");
        String cardType = params.optString("cardType");
        String cardNo = params.optString("cardNo");
        String mobile = params.optString("mobile");
        String address = params.optString("address");
        String zipcode = params.optString("zipcode");
        String email = params.optString("email");
        String gender = params.optString("gender");
        String province = params.optString("province");
        String city = params.optString("city");
        String unit = params.optString("unit");
        String country = params.optString("country");
        String org = params.optString("org");
        // extKeyParam stays null, not blank, unless the request has a parameter key.
        String extKeyParam = null;
        if (params.has("parameter"))
            extKeyParam = params.optString("parameter");
        User user = new User();
        // userName is the only required field: a blank name ends the call with a failure message
        // and no SDK call; every other field is copied only when non-blank.
        if (TextUtils.equals(userName, "")) {
            callback.applyFail("没有用户姓名");
            return;
        } else {
            user.setUserName(userName);
        }
        if (!TextUtils.equals(cardType, "")) {
            // The card type is accepted when it is a substring of the digit list, e.g. "3" sets
            // card type 3, while "8" is skipped and no card type is set.
            if ("1234569".contains(cardType)) {
                user.setCardType(Integer.parseInt(cardType));
            }
        }
        if (!TextUtils.equals(cardNo, "")) {
            user.setCardNo(cardNo);
        }
        if (!TextUtils.equals(mobile, "")) {
            user.setMobile(mobile);
        }
        if (!TextUtils.equals(address, "")) {
            user.setAddress(address);
        }
        if (!TextUtils.equals(zipcode, "")) {
            user.setZipcode(zipcode);
        }
        if (!TextUtils.equals(email, "")) {
            user.setEmail(email);
        }
        if (!TextUtils.equals(gender, "")) {
            // Same substring test for gender, e.g. "2" sets gender 2 while "3" sets nothing.
            if ("12".contains(gender)) {
                user.setGender(Integer.parseInt(gender));
            }
        }
        if (!TextUtils.equals(province, "")) {
            user.setProvince(province);
        }
        if (!TextUtils.equals(city, "")) {
            user.setCity(city);
        }
        if (!TextUtils.equals(unit, "")) {
            user.setUnit(unit);
        }
        if (!TextUtils.equals(country, "")) {
            user.setCountry(country);
        }
        if (!TextUtils.equals(org, "")) {
            user.setOrg(org);
        }
        // HasLogin equal to "1" routes through HomePageActivity.instance, anything else through
        // MainActivity.activity; the callback is registered on that activity before the SDK call.
        if("1".equals(AppConfig.get("HasLogin"))) {
            HomePageActivity.setCallback(callback);
            // Needs CertStore.certOper from an earlier applyCert; this method calls no callback
            // after the SDK call.
            CertStore.certOper.setContext(
                    HomePageActivity.instance).applyUserCert(user, pin, month,
                    extKeyParam);
        }else {
            MainActivity.setCallback(callback);
            CertStore.certOper.setContext(
                    MainActivity.activity).applyUserCert(user, pin, month,
                    extKeyParam);
        }
    }
//申请企业证书
    public void applyEnterpriseCert() {
        String pin =  params.optString("pin");
        AppConfig.put("temporarycache",pin);
        // Unlike the optional contact fields, month is required and must parse as an int or
        // NumberFormatException escapes.
        int month = Integer.parseInt(params.optString("month"));
        String entName = params.optString("");
        String entCreditCode = params.optString("entCreditCode");
        String entRegNo = params.optString("");
        String entOrgCode = params.optString("entOrgCode");
        String entTINNo = params.optString("");
        String province = params.optString("province");
        String city = params.optString("city");
        String country = params.optString("country");
        String zipCode = params.optString("zipCode");
        String email = params.optString("email");
        String fax = params.optString("");
        String contactMan = params.optString("contactMan");
        String contactCardType = params.optString("contactCardType");
        String contactCardNo = params.optString("contactCardNo");
        String contactGender = params.optString("contactGender");
        String contactEmail = params.optString("contactEmail");
        String contactMoblie = params.optString("contactMoblie");
        String contactAddress = params.optString("contactAddress");
        String contactZipCode = params.optString("contactZipCode");
        String contactProvince = params.optString("contactProvince");
        String contactCity = params.optString("contactCity");
        String contactUnit = params.optString("contactUnit");
        String contactOrg = params.optString("contactOrg");
        String extKeyParam = null;
        if(params.has("parameter"))
            extKeyParam =  params.optString("parameter");
        Enterprise enterprise = new Enterprise();
        // Card type and gender are parsed with Integer.parseInt without a range check, so a
        // non-numeric value throws; the remaining fields are copied only when non-blank.
        if (!"".equals(contactCardType)) {
            enterprise.setContactCardType(Integer.parseInt(contactCardType));
        }
        if (!"".equals(contactGender)) {
            enterprise.setContactGender(Integer.parseInt(contactGender));
        }
        if (!"".equals(city)) {
            enterprise.setCity(city);
        }
        if (!"".equals(contactAddress)) {
            enterprise.setContactAddress(contactAddress);
        }
        if (!"".equals(contactCardNo)) {
            enterprise.setContactCardNo(contactCardNo);
        }
        if (!"".equals(contactCity)) {
            enterprise.setContactCity(contactCity);
        }
        if (!"".equals(contactEmail)) {
            enterprise.setContactEmail(contactEmail);
        }
        if (!"".equals(contactMan)) {
            enterprise.setContactMan(contactMan);
        }
        if (!"".equals(contactMoblie)) {
            enterprise.setContactMoblie(contactMoblie);
        }
        if (!"".equals(contactOrg)) {
            enterprise.setContactOrg(contactOrg);
        }
        if (!"".equals(contactProvince)) {
            enterprise.setContactProvince(contactProvince);
        }
        if (!"".equals(contactUnit)) {
            enterprise.setContactUnit(contactUnit);
        }
        if (!"".equals(contactZipCode)) {
            enterprise.setContactZipCode(contactZipCode);
        }
        if (!"".equals(country)) {
            enterprise.setCountry(country);
        }
        if (!"".equals(email)) {
            enterprise.setEmail(email);
        }
        if (!"".equals(entCreditCode)) {
            enterprise.setEntCreditCode(entCreditCode);
        }
        if (!"".equals(entName)) {
            enterprise.setEntName(entName);
        }
        if (!"".equals(entOrgCode)) {
            enterprise.setEntOrgCode(entOrgCode);
        }
        if (!"".equals(entRegNo)) {
            enterprise.setEntRegNo(entRegNo);
        }
        if (!"".equals(entTINNo)) {
            enterprise.setEntTINNo(entTINNo);
        }
        if (!"".equals(fax)) {
            enterprise.setFax(fax);
        }
        if (!"".equals(province)) {
            enterprise.setProvince(province);
        }
        if (!"".equals(zipCode)) {
            enterprise.setZipCode(zipCode);
        }
        // Same activity routing and callback handoff as applyUserCert, using applyEnterpriseCert.
        if("1".equals(AppConfig.get("HasLogin"))) {
            HomePageActivity.setCallback(callback);
            CertStore.certOper.setContext(HomePageActivity.instance).applyEnterpriseCert(enterprise, pin, month, extKeyParam);
        }else {
            MainActivity.setCallback(callback);
            CertStore.certOper.setContext(MainActivity.activity).applyEnterpriseCert(enterprise, pin, month, extKeyParam);
        }
    }

    //导出用户证书
    public void exportUserCert() {
        // Whatever string the SDK returns is reported as success under Cert; Gson's addProperty
        // turns a null return into JSON null rather than a failure.
        String userCert = CertStore.certOper.setContext(webView.getContext()).exportUserCert();
        JsonObject resultObj = new JsonObject();
        resultObj.addProperty("Cert", userCert);
        callback.applySuccess(resultObj);
    }

    public void exportExchangeUserCert() {
        // Same shape as exportUserCert, for the value from exportExChangeUserCert.
        String exChangeUserCert = CertStore.certOper.setContext(webView.getContext()).exportExChangeUserCert();
        JsonObject resultObj = new JsonObject();
        resultObj.addProperty("Cert", exChangeUserCert);
        callback.applySuccess(resultObj);
    }

    //更新证书
    public void updateCert() {
        String pin = params.optString("pin");
        AppConfig.put("temporarycache",pin);
        int month = ParseUtil.toInt(params.optString("month"));
        String extKeyParam;
        // extKeyParam is null only when the parameter key is absent, matching the apply methods.
        if (params.has("parameter")) {
            extKeyParam = params.optString("parameter");
        } else {
            extKeyParam = null;
        }
        // Same activity routing as applyUserCert; this method calls no callback after the SDK
        // call.
        if("1".equals(AppConfig.get("HasLogin"))) {
            HomePageActivity.setCallback(callback);

            CertStore.certOper.setContext(
                HomePageActivity.instance).updateCert(pin,month,
                extKeyParam);
        }else{
            MainActivity.setCallback(callback);
            CertStore.certOper.setContext(
                    MainActivity.activity).updateCert(pin,month,
                    extKeyParam);
        }
    }
    //获取证书信息
    public void getCertInfo() {
        JsonObject resultObj = new JsonObject();
        // Array position fixes the info number requested: entry i gets getCertInfo(i + 1), e.g.
        // version gets 1, subject_CN 2, serial 3 and subject_Email 19, so reordering or removing
        // an entry shifts every later key onto different data.
        String[] fields = new String[]{"version", "subject_CN", "serial", "issuer_C", "issuer_O", "issuer_OU", "issuer_ST", "issuer_CN", "issuer_L", "issuer_Email", "notBeforeTime", "notAfterTime", "subject_C", "subject_O", "subject_OU", "subject_ST", "", "subject_L", "subject_Email"};
        for(int i = 0;i<fields.length;i++){
            // setContext is applied again on each of the 19 iterations before the field is read.
            resultObj.addProperty(fields[i],CertStore.certOper.setContext(webView.getContext()).getCertInfo(i+1));
        }
        callback.applySuccess(resultObj);
    }
    //签名 inputData为base64字符串
    public void signData() {
        // inputData is expected as Base64 without line wrapping and is decoded to bytes before
        // signing.
        String inputData = params.optString("inputData");
        String pin = params.optString("pin");
        //输入的原始数据需要byte[]
        SignResultVo vo;
        // A Base64 decode error and any exception from signDataWithByte both land here and are
        // reported as ERROR BASE64.
        try {
            byte[] inputByte = Base64.decode(inputData, Base64.NO_WRAP);
            vo = CertStore.signature.setContext(webView.getContext())
                    .signDataWithByte(inputByte, pin);
        } catch (Exception e) {
            callback.applyFail("ERROR BASE64");
            return;
        }
        // Result code 0 is success; any other code goes through apply with the SDK description as
        // message and the code as a string in the map.
        if (vo.getResultCode() == 0) {
            String data = vo.getSignData();
            JsonObject resultObj = new JsonObject();
            resultObj.addProperty("signData", data);
            callback.applySuccess(resultObj);
        } else {
            Map<String, String> errorResult = new HashMap<>();
            errorResult.put("code", vo.getResultCode() + "");
            callback.apply(0, vo.getResultDesc(), errorResult);
        }
        // After the callback, the signature is checked against the original Base64 input and the
        // exported user certificate; this runs for both branches, the outcome is only logged, and
        // it needs CertStore.certOper as well as CertStore.signature.
        Boolean res =
                CertStore.signature.setContext(webView.getContext())
                        .verifySignedData(vo.getSignData(), inputData,
                                CertStore.certOper.setContext(
                                        webView.getContext()).exportUserCert());
        Log.i("verifySignedData", "" + res);
    }
    //P7签名 inputData为base64字符串
    public void signDataByP7() {
        String inputData = params.optString("inputData");
        String pin = params.optString("pin");
        String data;
        try {
            // Decodes and signs as signData does, but gets back a plain string with no result code
            // to check, so every call that does not throw is reported as success.
            byte[] inputByte = Base64.decode(inputData, Base64.NO_WRAP);
            data = CertStore.signature.setContext(
                    webView.getContext()).signDataByP7WithByte(inputByte, pin);
        } catch (Exception e) {
            callback.applyFail("ERROR BASE64");
            return;
        }
        JsonObject resultObj = new JsonObject();
        resultObj.addProperty("signData", data);
        callback.applySuccess(resultObj);
    }
    //加密
    public void encryptData() {
        String inputData = params.optString("inputData");
        String certValue = params.optString("cert");
        // Uses CertStore.asymmetric from initAsymmetric with the cert argument and inputData;
        // there is no error path here, so the result is reported as success whatever it is.
        String cert = CertStore.asymmetric.a(
                webView.getContext()).a(certValue, inputData);
        JsonObject resultObj = new JsonObject();
        resultObj.addProperty("", cert);
        callback.applySuccess(resultObj);
    }
    //解密
    public void decryptData() {
        String inputData = params.optString("");
        String outData;
        String pin = params.optString("pin");
        // Any exception from the call is reported as ERROR BASE64, and its stack trace is printed.
        try {
            outData = CertStore.asymmetric.a(webView.getContext()).b(inputData, pin);
        } catch (Exception e) {
            callback.applyFail("ERROR BASE64");
            e.printStackTrace();
            return;
        }
        // A null or empty output counts as failure, and the SDK's last error then supplies the
        // message and code.
        if (outData != null && !"".equals(outData)) {
            JsonObject resultObj = new JsonObject();
            resultObj.addProperty("outData", outData);
            Log.i("priKeyDecrypt","priKeyDecrypt success");
            callback.applySuccess(resultObj);
        } else {
            ResultVo lastError = CertStore.sdk.setContext(
                    webView.getContext()).getLastError();
            Map<String, String> errorResult = new HashMap<>();
            errorResult.put("code", lastError.getResultCode() + "");
            callback.apply(0, lastError.getResultDesc(), errorResult);
        }
    }
    //验证
    public void checkPriKey() {
        String inputData = params.optString("");
        String pin = params.optString("pin");
        // Same call as decryptData, used as a check: non-empty output is reported as msg true and
        // the output itself is not returned.
        String outData = CertStore.asymmetric.a(
                webView.getContext()).b(inputData, pin);
        JsonObject resultObj = new JsonObject();
        if (outData != null && !"".equals(outData)) {
            resultObj.addProperty("msg", "true");
            resultObj.addProperty("code", "");
            callback.applySuccess(resultObj);
        } else {
            // On failure the result code is passed both as the message and in the map, whereas
            // decryptData passes the description as message.
            ResultVo lastError = CertStore.sdk.setContext(
                    webView.getContext()).getLastError();
            resultObj.addProperty("msg", lastError.getResultDesc());
            Map<String, String> errorResult = new HashMap<>();
            errorResult.put("code", lastError.getResultCode() + "");
            callback.apply(0, lastError.getResultCode() + "", errorResult);
        }
    }
    //延期证书
    public void delayCert() {
        // month is required as in the apply methods, but parameter is read with optString even
        // when absent, so extKeyParam is never null here.
        String month = params.optString("month");
        String extKeyParam = params.optString("parameter");
        int delayMonth = Integer.parseInt(month);
        // Same activity routing and callback handoff as applyUserCert, using delayCert.
        if ("1".equals(AppConfig.get("HasLogin"))) {
            HomePageActivity.setCallback(callback);
            CertStore.certOper.setContext(
                    HomePageActivity.instance).delayCert(delayMonth,
                    extKeyParam);
        } else {
            MainActivity.setCallback(callback);
            CertStore.certOper.setContext(
                    MainActivity.activity).delayCert(delayMonth,
                    extKeyParam);
        }
    }
    //保存PIN码
    public void cachePin() {
        String pin = params.optString("pin");
        String state = params.optString("isCache");
        Log.i("CertUitl.pin", "isCache" + state);
        // Only isCache "1" stores a PIN, and then only a non-blank one; any other isCache value
        // clears the cache and still reports success, e.g. isCache "0" with pin "123456" clears
        // it.
        if ("1".equals(state)) {
            if ("".equals(pin)) {
                callback.applyFail("");
            } else {
                // The encrypted PIN goes into the static CertStore.cachedPin, so it outlives this
                // bridge instance and getCachedPin can read it later.
                CertStore.cachedPin = SecurityUtil.encrypt(cipherKey, params.optString("pin"));
                callback.applySuccess();
            }
        } else {
            CertStore.cachedPin = "";
            callback.applySuccess();
        }
    }
    //获取保存的PIN码
    public void getCachedPin() {
        // A null cache is normalised to blank first so the check below needs no null test.
        if (CertStore.cachedPin == null)
            CertStore.cachedPin = "";
        String pin = CertStore.cachedPin;
        // Blank means nothing is cached and yields isCache 0; otherwise the value is decrypted
        // with the same cipherKey that cachePin used and returned with isCache 1.
        if ("".equals(pin)) {
            JsonObject resultObj = new JsonObject();
            resultObj.addProperty("pin", "");
            resultObj.addProperty("isCache", "0");
            callback.applySuccess(resultObj);
        } else {
            JsonObject resultObj = new JsonObject();
            resultObj.addProperty("pin", SecurityUtil.decrypt(cipherKey, pin));
            resultObj.addProperty("isCache", "1");
            callback.applySuccess(resultObj);
        }
    }
    //获取证书列表
    public void listCertSerials() {
        // A null list is not an error: the caller still gets success with a blank data value.
        UserCert list = CertStore.sdk.setContext(
                webView.getContext()).getUserList();
        if (list != null) {
            String result = "";
            // Each serial is followed by a comma, so two certificates with serials A1 and B2 give
            // "A1,B2," with a trailing comma that the caller has to allow for when splitting.
            for (int i = 0; i < list.getCertList().size(); i++) {
                result += ((CertInfo) list.getCertList().get(i)).getSerial() + ",";
            }
            JsonObject resultObj = new JsonObject();
            resultObj.addProperty("data", result);
            callback.applySuccess(resultObj);
        } else {
            JsonObject resultObj = new JsonObject();
            resultObj.addProperty("data", "");
            callback.applySuccess(resultObj);
            Log.i("MobileshieldSDKUtil", "");
        }
    }
    //获取证书列表
    public void listCerts() {
        UserCert list = CertStore.sdk.setContext(
                webView.getContext()).getUserList();
        if (list != null) {
            JsonObject resultObj = new JsonObject();
            // The certificate list is serialised with Gson and nested as a JSON string inside
            // data, so the caller must parse it a second time.
            resultObj.addProperty("data", new Gson().toJson(list.getCertList()));
            callback.applySuccess(resultObj);
        } else {
            JsonObject resultObj = new JsonObject();
            resultObj.addProperty("data", "");
            callback.applySuccess(resultObj);
            Log.i("MobileshieldSDKUtil", "");
        }
    }
    //修改PIN码
    public void changePin() {
        String oldPin = params.optString("oldPin");
        String newPin = params.optString("newPin");
        // modifyPIN returns only a boolean; on false the details come from getLastError.
        boolean isSuccess = CertStore.sdk.setContext(
                webView.getContext()).modifyPIN(oldPin, newPin);
        if (isSuccess) {
            // Only a six-character new PIN is saved locally; the two substrings rejoin to the same
            // text, e.g. "123456" gives "12" + "3456" = "123456", which is encrypted with SmCrypto
            // and stored in AppConfig under the userguid from UserSession.
            if(!TextUtils.isEmpty(newPin)&&newPin.length()==6){
                String savePin = newPin.substring(0,2)+""+newPin.substring(2,6);
                String cipher = SmCrypto.encrypt(savePin);
                AppConfig.put(""+UserSession.getInstance().getUserInfo().optString("userguid"),cipher);
            }
            // Success is reported whether or not the PIN was saved locally.
            callback.applySuccess();
        } else {
            ResultVo lastError = CertStore.sdk.setContext(
                    webView.getContext()).getLastError();
            Map<String, String> errorResult = new HashMap<>();
            errorResult.put("code", lastError.getResultCode() + "");
            callback.apply(0, lastError.getResultDesc(), errorResult);
        }
    }
    //重新绑定证书
    public void reApplyEnterpriseCert() {
        String pin =  params.optString("pin");
        AppConfig.put("temporarycache",pin);
        // certSerial is passed to reApplyEnterpriseCert as is, without checks.
        String certSerial = params.optString("certSerial");
        String entName = params.optString("");
        String entCreditCode = params.optString("entCreditCode");
        String entRegNo = params.optString("");
        String entOrgCode = params.optString("entOrgCode");
        String entTINNo = params.optString("");
        String province = params.optString("province");
        String city = params.optString("city");
        String country = params.optString("country");
        String zipCode = params.optString("zipCode");
        String email = params.optString("email");
        String fax = params.optString("");
        String contactMan = params.optString("contactMan");
        String contactCardType = params.optString("contactCardType");
        String contactCardNo = params.optString("contactCardNo");
        String contactGender = params.optString("contactGender");
        String contactEmail = params.optString("contactEmail");
        String contactMoblie = params.optString("contactMoblie");
        String contactAddress = params.optString("contactAddress");
        String contactZipCode = params.optString("contactZipCode");
        String contactProvince = params.optString("contactProvince");
        String contactCity = params.optString("contactCity");
        String contactUnit = params.optString("contactUnit");
        String contactOrg = params.optString("contactOrg");
        String extKeyParam = null;
        if(params.has("parameter"))
            extKeyParam =  params.optString("parameter");
        Enterprise enterprise = new Enterprise();
        // Same parsing rules as applyEnterpriseCert: card type and gender must be numeric when
        // present, other fields are copied only when non-blank.
        if (!"".equals(contactCardType)) {
            enterprise.setContactCardType(Integer.parseInt(contactCardType));
        }
        if (!"".equals(contactGender)) {
            enterprise.setContactGender(Integer.parseInt(contactGender));
        }
        if (!"".equals(city)) {
            enterprise.setCity(city);
        }
        if (!"".equals(contactAddress)) {
            enterprise.setContactAddress(contactAddress);
        }
        if (!"".equals(contactCardNo)) {
            enterprise.setContactCardNo(contactCardNo);
        }
        if (!"".equals(contactCity)) {
            enterprise.setContactCity(contactCity);
        }
        if (!"".equals(contactEmail)) {
            enterprise.setContactEmail(contactEmail);
        }
        if (!"".equals(contactMan)) {
            enterprise.setContactMan(contactMan);
        }
        if (!"".equals(contactMoblie)) {
            enterprise.setContactMoblie(contactMoblie);
        }
        if (!"".equals(contactOrg)) {
            enterprise.setContactOrg(contactOrg);
        }
        if (!"".equals(contactProvince)) {
            enterprise.setContactProvince(contactProvince);
        }
        if (!"".equals(contactUnit)) {
            enterprise.setContactUnit(contactUnit);
        }
        if (!"".equals(contactZipCode)) {
            enterprise.setContactZipCode(contactZipCode);
        }
        if (!"".equals(country)) {
            enterprise.setCountry(country);
        }
        if (!"".equals(email)) {
            enterprise.setEmail(email);
        }
        if (!"".equals(entCreditCode)) {
            enterprise.setEntCreditCode(entCreditCode);
        }
        if (!"".equals(entName)) {
            enterprise.setEntName(entName);
        }
        if (!"".equals(entOrgCode)) {
            enterprise.setEntOrgCode(entOrgCode);
        }
        if (!"".equals(entRegNo)) {
            enterprise.setEntRegNo(entRegNo);
        }
        if (!"".equals(entTINNo)) {
            enterprise.setEntTINNo(entTINNo);
        }
        if (!"".equals(fax)) {
            enterprise.setFax(fax);
        }
        if (!"".equals(province)) {
            enterprise.setProvince(province);
        }
        if (!"".equals(zipCode)) {
            enterprise.setZipCode(zipCode);
        }
        // Same activity routing and callback handoff as applyEnterpriseCert, using
        // reApplyEnterpriseCert.
        if ("1".equals(AppConfig.get("HasLogin"))){
            HomePageActivity.setCallback(callback);
            CertStore.certOper.setContext(HomePageActivity.instance).reApplyEnterpriseCert(enterprise, pin, certSerial, extKeyParam);
        }else{
            MainActivity.setCallback(callback);
            CertStore.certOper.setContext(MainActivity.activity).reApplyEnterpriseCert(enterprise, pin, certSerial, extKeyParam);

        }
    }
    //重新绑定个人证书
    public void reApplyUserCert() {
        // certSerial is passed to reApplyUserCert as is, without checks.
        String certSerial = params.optString("certSerial");
        String pin = params.optString("pin");
        AppConfig.put("temporarycache",pin);
        String userName = params.optString("userName");
        String cardType = params.optString("cardType");
        String cardNo = params.optString("cardNo");
        String mobile = params.optString("mobile");
        String address = params.optString("address");
        String zipcode = params.optString("zipcode");
        String email = params.optString("email");
        String gender = params.optString("gender");
        String province = params.optString("province");
        String city = params.optString("city");
        String unit = params.optString("unit");
        String country = params.optString("country");
        String org = params.optString("org");
        String extKeyParam = null;
        if(params.has("parameter"))
            extKeyParam =  params.optString("parameter");
        User user = new User();
        // As in applyUserCert, a blank name fails before any SDK call, though the PIN has already
        // been written to temporarycache.
        if (TextUtils.equals(userName, "")) {
            callback.applyFail("没有用户姓名");
            return;
        } else {
            user.setUserName(userName);
        }
        if (!TextUtils.equals(cardType, "")) {
            // Same substring test as applyUserCert, e.g. "6" sets card type 6 and "7" sets
            // nothing.
            if ("1234569".contains(cardType)) {
                user.setCardType(Integer.parseInt(cardType));
            }
        }
        if (!TextUtils.equals(cardNo, "")) {
            user.setCardNo(cardNo);
        }
        if (!TextUtils.equals(mobile, "")) {
            user.setMobile(mobile);
        }
        if (!TextUtils.equals(address, "")) {
            user.setAddress(address);
        }
        if (!TextUtils.equals(zipcode, "")) {
            user.setZipcode(zipcode);
        }
        if (!TextUtils.equals(email, "")) {
            user.setEmail(email);
        }
        if (!TextUtils.equals(gender, "")) {
            if ("12".contains(gender)) {
                user.setGender(Integer.parseInt(gender));
            }
        }
        if (!TextUtils.equals(province, "")) {
            user.setProvince(province);
        }
        if (!TextUtils.equals(city, "")) {
            user.setCity(city);
        }
        if (!TextUtils.equals(unit, "")) {
            user.setUnit(unit);
        }
        if (!TextUtils.equals(country, "")) {
            user.setCountry(country);
        }
        if (!TextUtils.equals(org, "")) {
            user.setOrg(org);
        }

        // Same activity routing and callback handoff as applyUserCert, using reApplyUserCert.
        if("1".equals(AppConfig.get("HasLogin"))) {
            HomePageActivity.setCallback(callback);
            CertStore.certOper.setContext(HomePageActivity.instance).reApplyUserCert(user, pin, certSerial, extKeyParam);
        }else{
            MainActivity.setCallback(callback);
            CertStore.certOper.setContext(MainActivity.activity).reApplyUserCert(user, pin, certSerial, extKeyParam);
        }
    }
    //删除证书
    public void deleteKey() {
        // The SDK's boolean alone decides success or failure, and no error details are passed
        // back.
        if(CertStore.sdk.setContext(webView.getContext()).deleteKey())
            callback.applySuccess();
        else
            callback.applyFail("");
    }

}
