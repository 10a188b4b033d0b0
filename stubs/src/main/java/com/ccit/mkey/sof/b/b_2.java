package com.ccit.mkey.sof.b;

import android.content.Context;
import android.util.Base64;

import com.ccit.mkey.sof.entity.CertInfo;
import com.ccit.mkey.sof.mkey.MKeyWithPin;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;

/**
 * Stand-in for the certificate SDK's public-key cipher (its obfuscated name kept): a(cert, data)
 * encrypts a text for a certificate, b(data, pin) decrypts with the newest certificate's key after
 * the PIN is checked. RSA with PKCS#1 padding; cipher texts are Base64.
 */
public class b_2 {
    private final MKeyWithPin key;

    public b_2(MKeyWithPin key) {
        this.key = key;
    }

    public b_2 a(Context context) {
        return this;
    }

    /** The cipher text, or null for a text that is not a certificate. */
    public String a(String cert, String data) {
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.ENCRYPT_MODE, MKeyWithPin.publicKey(cert));
            return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            key.fail(String.valueOf(e.getMessage()));
            return null;
        }
    }

    /** The plain text, or null (with the reason in getLastError) for a wrong PIN or a foreign cipher text. */
    public String b(String data, String pin) {
        CertInfo cert = key.current();
        if (cert == null) {
            key.fail("没有证书");
            return null;
        }
        if (!key.checkPin(pin)) {
            return null;
        }
        try {
            Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            cipher.init(Cipher.DECRYPT_MODE, cert.getKeyPair().getPrivate());
            return new String(cipher.doFinal(Base64.decode(data, Base64.NO_WRAP)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            key.fail("解密失败");
            return null;
        }
    }
}
