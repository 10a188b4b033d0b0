package com.ccit.mkey.sof.certoper;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.ccit.mkey.sof.entity.ApplyCertResultVo;
import com.ccit.mkey.sof.entity.CertInfo;
import com.ccit.mkey.sof.entity.Enterprise;
import com.ccit.mkey.sof.entity.User;
import com.ccit.mkey.sof.interfaces.ApplyEnterpriseCertCallBack;
import com.ccit.mkey.sof.interfaces.ApplyUserCertCallBack;
import com.ccit.mkey.sof.interfaces.DelayCertCallBack;
import com.ccit.mkey.sof.interfaces.ReApplyEnterpriseCertCallBack;
import com.ccit.mkey.sof.interfaces.ReApplyUserCertCallBack;
import com.ccit.mkey.sof.interfaces.UpdateCertCallBack;
import com.ccit.mkey.sof.mkey.MKeyWithPin;

import java.math.BigInteger;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Stand-in for the certificate SDK's certificate operations (its CA server cannot be had): a
 * certificate is issued here, locally, with a new RSA key pair, valid for the months asked. Each
 * operation answers later, on the main thread, through the context's callback, code 0 for success.
 */
public class CertOperWithPin {
    private static final long MONTH = 30L * 24 * 3600 * 1000;
    private final MKeyWithPin key;
    private final int keyLength;
    private Context context;

    public CertOperWithPin(MKeyWithPin key, int keyLength) {
        this.key = key;
        this.keyLength = keyLength >= 1024 ? keyLength : 2048;
    }

    public CertOperWithPin setContext(Context context) {
        this.context = context;
        return this;
    }

    public void applyUserCert(User user, String pin, int month, String ext) {
        final Context target = context;
        ApplyCertResultVo result = issue(pin, null, user.userName, user.org != null ? user.org : user.unit, user.province, user.city, user.email, month);
        answer(() -> ((ApplyUserCertCallBack) target).applyUserCertCallBack(result));
    }

    public void applyEnterpriseCert(Enterprise ent, String pin, int month, String ext) {
        final Context target = context;
        ApplyCertResultVo result = issue(pin, null, enterpriseName(ent), ent.contactOrg, ent.province, ent.city, ent.email, month);
        answer(() -> ((ApplyEnterpriseCertCallBack) target).applyEnterpriseCertCallBack(result));
    }

    public void reApplyUserCert(User user, String pin, String certSerial, String ext) {
        final Context target = context;
        CertInfo old = find(certSerial);
        ApplyCertResultVo result = old == null ? new ApplyCertResultVo(3, "没有该证书")
                : issue(pin, old, user.userName, user.org, user.province, user.city, user.email, remainingMonths(old));
        answer(() -> ((ReApplyUserCertCallBack) target).reApplyUserCertCallBack(result));
    }

    public void reApplyEnterpriseCert(Enterprise ent, String pin, String certSerial, String ext) {
        final Context target = context;
        CertInfo old = find(certSerial);
        ApplyCertResultVo result = old == null ? new ApplyCertResultVo(3, "没有该证书")
                : issue(pin, old, enterpriseName(ent), ent.contactOrg, ent.province, ent.city, ent.email, remainingMonths(old));
        answer(() -> ((ReApplyEnterpriseCertCallBack) target).reApplyEnterpriseCertCallBack(result));
    }

    /** A new key pair and serial for the newest certificate's subject. */
    public void updateCert(String pin, int month, String ext) {
        final Context target = context;
        CertInfo old = key.current();
        ApplyCertResultVo result = old == null ? new ApplyCertResultVo(3, "没有证书")
                : issue(pin, old, old.getSubjectCN(), old.getSubjectO(), old.getSubjectST(), old.getSubjectL(), old.getSubjectEmail(), month);
        answer(() -> ((UpdateCertCallBack) target).updateCertCallBack(result));
    }

    public void delayCert(int month, String ext) {
        final Context target = context;
        CertInfo cert = key.current();
        ApplyCertResultVo result;
        if (cert == null) {
            result = new ApplyCertResultVo(3, "没有证书");
        } else if (month <= 0) {
            result = new ApplyCertResultVo(4, "延期月数须大于0");
        } else {
            cert.extend(month * MONTH);
            result = new ApplyCertResultVo(0, "成功");
        }
        answer(() -> ((DelayCertCallBack) target).delayCertCallBack(result));
    }

    /** The newest certificate's public key, or "" without one. */
    public String exportUserCert() {
        CertInfo cert = key.current();
        return cert == null ? "" : Base64.encodeToString(cert.getKeyPair().getPublic().getEncoded(), Base64.NO_WRAP);
    }

    /** One key pair serves signing and exchange here. */
    public String exportExChangeUserCert() {
        return exportUserCert();
    }

    /** Field 1 to 19 of the newest certificate, as listed by the bridge; "" without one. */
    public String getCertInfo(int field) {
        CertInfo cert = key.current();
        if (cert == null) {
            return "";
        }
        SimpleDateFormat time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA);
        switch (field) {
            case 1: return "3";
            case 2: return cert.getSubjectCN();
            case 3: return cert.getSerial();
            case 4: case 13: return "CN";
            case 5: case 8: return "Soft Key Stand-in CA";
            case 11: return time.format(new Date(cert.getNotBefore()));
            case 12: return time.format(new Date(cert.getNotAfter()));
            case 14: return nonNull(cert.getSubjectO());
            case 16: return nonNull(cert.getSubjectST());
            case 18: return nonNull(cert.getSubjectL());
            case 19: return nonNull(cert.getSubjectEmail());
            default: return "";
        }
    }

    private ApplyCertResultVo issue(String pin, CertInfo replaced, String cn, String org, String province, String city,
                                    String email, int month) {
        if (TextUtils.isEmpty(cn)) {
            return new ApplyCertResultVo(5, "证书主题为空");
        }
        if (month <= 0) {
            return new ApplyCertResultVo(4, "有效月数须大于0");
        }
        if (!key.checkPin(pin)) {
            return new ApplyCertResultVo(key.getLastError().getResultCode(), key.getLastError().getResultDesc());
        }
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(keyLength);
            long now = System.currentTimeMillis();
            String serial = new BigInteger(64, new SecureRandom()).toString(16).toUpperCase(Locale.ROOT);
            key.certs().remove(replaced);
            key.certs().add(new CertInfo(serial, cn, org, province, city, email, now, now + month * MONTH, generator.generateKeyPair()));
            return new ApplyCertResultVo(0, "成功");
        } catch (Exception e) {
            return new ApplyCertResultVo(6, String.valueOf(e.getMessage()));
        }
    }

    private CertInfo find(String serial) {
        for (CertInfo cert : key.certs()) {
            if (cert.getSerial().equals(serial)) {
                return cert;
            }
        }
        return null;
    }

    /** A re-applied certificate keeps the validity left, at least a month. */
    private static int remainingMonths(CertInfo cert) {
        return (int) Math.max(1, (cert.getNotAfter() - System.currentTimeMillis()) / MONTH);
    }

    private static String enterpriseName(Enterprise ent) {
        return TextUtils.isEmpty(ent.entName) ? ent.entCreditCode : ent.entName;
    }

    private static String nonNull(String value) {
        return value == null ? "" : value;
    }

    private static void answer(Runnable callback) {
        MKeyWithPin.MAIN.post(callback);
    }
}
