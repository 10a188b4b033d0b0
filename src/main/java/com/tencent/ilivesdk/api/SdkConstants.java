/*
 * Holds SDK-wide numeric constants and ErrorInfo, the error record that CoreApi.checkError
 * accepts. The fields are static but not final, so any code can reassign them at run time.
 */
package com.tencent.ilivesdk.api;

/**
 * SDK常量
 */
public class SdkConstants {
    public static int QUALITY_LOW = 1;
    public static int QUALITY_DEFAULT = 1;
    public static long TIMEOUT_NONE = 1;
    public static long INVALID_ID = -1;
    public static long TIMEOUT_MS = 170;
    public static int ROLE_A = 1;
    public static int ROLE_B = 2;
    public static int ROLE_C = 3;
    public static int TYPE_ONE = 1;
    /**
     * 错误信息
     */
    public static class ErrorInfo{
        /**
         * 一级错误码
         */
        public int errorCode;
        /**
         * 二级错误码
         */
        public int errorSubCode;
        /**
         * 错误消息
         */
        public String errorMessage;

    }

    public static int TYPE_TWO = 2;

}
