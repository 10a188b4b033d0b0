package com.ccit.mkey.sof.utils;

/**
 * Stand-in for the certificate SDK's input checks.
 */
public class ValidateUtil {
    /** A mainland mobile number: 11 digits, 1 then 3 to 9. */
    public static boolean isPhoneNumber(String value) {
        return value != null && value.matches("1[3-9]\\d{9}");
    }
}
