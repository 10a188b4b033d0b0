package com.ccit.mkey.sof.mkey;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Base64;

import com.ccit.mkey.sof.b.b_2;
import com.ccit.mkey.sof.c.i;
import com.ccit.mkey.sof.certoper.CertOperWithPin;
import com.ccit.mkey.sof.entity.CertInfo;
import com.ccit.mkey.sof.entity.ResultVo;
import com.ccit.mkey.sof.entity.UserCert;
import com.ccit.mkey.sof.interfaces.InitializeCallBack;
import com.ccit.mkey.sof.signature.SignatureWithPin;

import java.security.KeyFactory;
import java.security.PublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the certificate SDK's soft key (the SDK and its CA server cannot be had). It
 * holds, in memory, the key's 6-digit PIN (set by the first certificate applied) and the
 * certificates issued to it, each with its own RSA key pair made here; an exported certificate
 * is its public key (X.509 SubjectPublicKeyInfo, Base64). initialize answers later, on the main
 * thread, through the context's InitializeCallBack: it accepts a business user, a business number
 * and a signature that are all given. A failed call leaves its reason in getLastError.
 */
public class MKeyWithPin {
    public static final Handler MAIN = new Handler(Looper.getMainLooper());
    private final List<CertInfo> certs = new ArrayList<>();
    private String pin;
    private boolean initialized;
    private ResultVo lastError = new ResultVo(i.SAR_OK.a(), "成功");
    private Context context;

    public MKeyWithPin setContext(Context context) {
        this.context = context;
        return this;
    }

    public void initialize(String userName, String busiNo, String sign) {
        final Context target = context;
        initialized = !(TextUtils.isEmpty(userName) || TextUtils.isEmpty(busiNo) || TextUtils.isEmpty(sign));
        final ResultVo result = initialized ? new ResultVo(i.SAR_OK.a(), "初始化成功") : new ResultVo(i.SAR_FAIL.a(), "初始化参数不完整");
        MAIN.post(() -> ((InitializeCallBack) target).initializeCallBack(result));
    }

    /** The certificate operations for a subject; null before initialize or for an algorithm other than RSA or SM2. */
    public CertOperWithPin getCertOperInstance(String certApplyNo, String userCN, String algorithm, int keyLength, boolean doubleCert) {
        return ready(algorithm) ? new CertOperWithPin(this, keyLength) : null;
    }

    public SignatureWithPin getSignatureInstance(String certApplyNo, String userCN, String algorithm, String keyLengths) {
        return ready(algorithm) ? new SignatureWithPin(this) : null;
    }

    public b_2 getAsymmetricInstance(String certApplyNo, String userCN, String algorithm) {
        return ready(algorithm) ? new b_2(this) : null;
    }

    private boolean ready(String algorithm) {
        if (!initialized) {
            return fail("未初始化");
        }
        if (!"RSA".equalsIgnoreCase(algorithm) && !"SM2".equalsIgnoreCase(algorithm)) {
            return fail("不支持的算法" + algorithm);
        }
        lastError = new ResultVo(i.SAR_OK.a(), "成功");
        return true;
    }

    public ResultVo getLastError() {
        return lastError;
    }

    public UserCert getUserList() {
        return new UserCert(new ArrayList<>(certs));
    }

    public boolean modifyPIN(String oldPin, String newPin) {
        if (!checkPin(oldPin)) {
            return false;
        }
        if (newPin == null || !newPin.matches("\\d{6}")) {
            return fail("新PIN码须为6位数字");
        }
        pin = newPin;
        return true;
    }

    /** Removes the key's certificates and PIN. */
    public boolean deleteKey() {
        certs.clear();
        pin = null;
        return true;
    }

    // What the key's operation objects share.

    public boolean fail(String desc) {
        lastError = new ResultVo(i.SAR_FAIL.a(), desc);
        return false;
    }

    /** True for the key's PIN; the first certificate's 6-digit PIN becomes the key's PIN. */
    public boolean checkPin(String given) {
        if (pin == null && certs.isEmpty() && given != null && given.matches("\\d{6}")) {
            pin = given;
        }
        return given != null && given.equals(pin) || fail("PIN码错误");
    }

    public List<CertInfo> certs() {
        return certs;
    }

    /** The newest certificate, or null. */
    public CertInfo current() {
        return certs.isEmpty() ? null : certs.get(certs.size() - 1);
    }

    public static PublicKey publicKey(String cert) throws Exception {
        return KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(Base64.decode(cert, Base64.NO_WRAP)));
    }
}
