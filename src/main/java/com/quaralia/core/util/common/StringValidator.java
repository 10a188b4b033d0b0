package com.quaralia.core.util.common;

/**
 * Checks of what a user types.
 */
public class StringValidator {
    /** A mainland mobile number: 11 digits starting with 1. */
    public static boolean isMobile(String value) {
        return value != null && value.matches("1\\d{10}");
    }

    /** A fixed-line number, with or without an area code. */
    public static boolean isPhone(String value) {
        return value != null && value.matches("(0\\d{2,3}-?)?\\d{7,8}");
    }

    public static boolean isEmail(String value) {
        return value != null && value.matches("[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
    }

    public static boolean isNumber(String value) {
        return value != null && value.matches("-?\\d+(\\.\\d+)?");
    }
}
