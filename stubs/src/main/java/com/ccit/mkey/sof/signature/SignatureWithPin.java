package com.ccit.mkey.sof.signature;

import android.content.Context;
import android.util.Base64;

import com.ccit.mkey.sof.entity.CertInfo;
import com.ccit.mkey.sof.entity.SignResultVo;
import com.ccit.mkey.sof.mkey.MKeyWithPin;

import java.security.Signature;

/**
 * Stand-in for the certificate SDK's signing with the newest certificate's key, SHA256withRSA,
 * after the PIN is checked. Signatures are Base64.
 */
public class SignatureWithPin {
    private final MKeyWithPin key;

    public SignatureWithPin(MKeyWithPin key) {
        this.key = key;
    }

    public SignatureWithPin setContext(Context context) {
        return this;
    }

    public SignResultVo signDataWithByte(byte[] data, String pin) {
        CertInfo cert = key.current();
        if (cert == null) {
            return new SignResultVo(3, "没有证书", null);
        }
        if (!key.checkPin(pin)) {
            return new SignResultVo(key.getLastError().getResultCode(), key.getLastError().getResultDesc(), null);
        }
        try {
            Signature signer = Signature.getInstance("SHA256withRSA");
            signer.initSign(cert.getKeyPair().getPrivate());
            signer.update(data);
            return new SignResultVo(0, "成功", Base64.encodeToString(signer.sign(), Base64.NO_WRAP));
        } catch (Exception e) {
            return new SignResultVo(6, String.valueOf(e.getMessage()), null);
        }
    }

    /** The PKCS#7 form here is the exported certificate and the signature, joined by a dot; a failure is thrown. */
    public String signDataByP7WithByte(byte[] data, String pin) {
        SignResultVo result = signDataWithByte(data, pin);
        if (result.getResultCode() != 0) {
            throw new IllegalStateException(result.getResultDesc());
        }
        return Base64.encodeToString(key.current().getKeyPair().getPublic().getEncoded(), Base64.NO_WRAP) + "." + result.getSignData();
    }

    /** Whether the signature is that of the Base64 data by the certificate's key. */
    public boolean verifySignedData(String signData, String data, String cert) {
        try {
            Signature verifier = Signature.getInstance("SHA256withRSA");
            verifier.initVerify(MKeyWithPin.publicKey(cert));
            verifier.update(Base64.decode(data, Base64.NO_WRAP));
            return verifier.verify(Base64.decode(signData, Base64.NO_WRAP));
        } catch (Exception e) {
            return false;
        }
    }
}
