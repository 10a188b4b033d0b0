/*
 * Encrypts a string with SM4 and returns the result as Base64. The key is built from the first 16
 * bytes of the SM3 digest of the app's package name, and the digest is recomputed on every call.
 */
package com.quaralia.sm;

import android.util.Base64;

import com.quaralia.core.application.AppLogoutManager;

import org.bouncycastle.crypto.digests.SM3Digest;
import org.bouncycastle.crypto.engines.SM4Engine;
import org.bouncycastle.crypto.paddings.PaddedBufferedBlockCipher;
import org.bouncycastle.crypto.params.KeyParameter;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/**
 * SM4 encryption of short texts with this app's key, the SM3 digest of its package name; the same
 * text always gives the same cipher text, as Base64.
 */
public class SmCrypto {
    public static String encrypt(String plain) {
        // The package name is read from the shared application context on every call, so the key
        // is the same across calls for one app.
        byte[] name = AppLogoutManager.getContext().getPackageName().getBytes(StandardCharsets.UTF_8);
        SM3Digest sm3 = new SM3Digest();
        sm3.update(name, 0, name.length);
        byte[] digest = new byte[sm3.getDigestSize()];
        sm3.doFinal(digest, 0);
        PaddedBufferedBlockCipher cipher = new PaddedBufferedBlockCipher(new SM4Engine());
        // SM3 gives 32 bytes and SM4 takes a 128-bit key, so only the first 16 bytes are used. The
        // cipher has no chaining mode, so each 16-byte block is encrypted on its own.
        cipher.init(true, new KeyParameter(Arrays.copyOf(digest, 16)));
        byte[] in = plain.getBytes(StandardCharsets.UTF_8);
        // This is sized for the padded length. Five bytes of input ("hello") need 16 bytes, and
        // exactly 16 bytes of input need 32, because the padding then adds a whole block.
        byte[] out = new byte[cipher.getOutputSize(in.length)];
        try {
            int length = cipher.processBytes(in, 0, in.length, out, 0);
            length += cipher.doFinal(out, length);
            // Only the written bytes are encoded, without line breaks. For 16 bytes of cipher text
            // this gives 24 characters.
            return Base64.encodeToString(out, 0, length, Base64.NO_WRAP);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
