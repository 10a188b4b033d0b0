/*
 * Reads the package's signatures through PackageManager, digests the first one with the given
 * algorithm, and writes each byte as two upper-case hex digits.
 */
package com.dalvavex.sdk.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import java.security.MessageDigest;

/**
 * The digest of a package's signing certificate, in upper-case hex; "" when it has none.
 */
public class SignatureUtils {
    public static String getSignature(Context context, String packageName, String algorithm) {
        StringBuilder hex = new StringBuilder();
        try {
            Signature[] signatures = context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_SIGNATURES).signatures;
            if (signatures != null && signatures.length > 0) {
                // %02X formats a byte as unsigned, so -1 becomes FF and 10 becomes 0A.
                for (byte b : MessageDigest.getInstance(algorithm).digest(signatures[0].toByteArray())) {
                    hex.append(String.format("%02X", b));
                }
            }
        } catch (Exception e) {
            // Any failure, such as an unknown package or algorithm, gives "", the same result as a
            // package with no signatures.
            return "";
        }
        return hex.toString();
    }
}
