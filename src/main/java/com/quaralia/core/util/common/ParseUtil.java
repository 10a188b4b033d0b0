package com.quaralia.core.util.common;

/**
 * Lenient number parsing.
 */
public class ParseUtil {
    public static int parseInt(String value, int defaultValue) {
        try {
            return Integer.parseInt(value.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /** A number, or its text, as an int; 0 when it is neither. */
    public static int toInt(Object value) {
        if (value instanceof Number) {
            return ((Number) value).intValue();
        }
        return value == null ? 0 : (int) Double.parseDouble("0" + value.toString().trim().replaceAll("[^0-9.]", ""));
    }
}
