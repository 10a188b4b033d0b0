/*
 * Through one shared instance, hashes "key=value" as UTF-8 bytes with SHA-256 and returns 64
 * lowercase hex characters.
 */
package com.quaralia.app.vip.tencent.live;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Signs a key and its value for the live room: the SHA-256 of "key=value", in hex.
 */
public class SignManager {
    private static final SignManager INSTANCE = new SignManager();

    public static SignManager getInstance() {
        return INSTANCE;
    }

    public String getSign(String key, String value) {
        try {
            StringBuilder sign = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest((key + "=" + value).getBytes(StandardCharsets.UTF_8))) {
                // %02x prints each signed byte as two hex digits of its unsigned value, so -1
                // becomes "ff" and 10 becomes "0a".
                sign.append(String.format("%02x", b));
            }
            return sign.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-256, so this branch is not expected to run.
            throw new IllegalStateException(e);
        }
    }
}
