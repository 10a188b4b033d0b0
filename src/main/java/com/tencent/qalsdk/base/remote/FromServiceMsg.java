/*
 * Holds a service's answer, which is set once in the constructor and read through getters.
 * isSuccess is true only for result code 0, so any other code, negative ones included, counts as a
 * failure. The error text and the body are returned as given, and null is passed through
 * unchanged.
 */
package com.tencent.qalsdk.base.remote;

/**
 * A service's answer to a request: its command, result code (0 is success), error text and body.
 */
public class FromServiceMsg {
    private final String requestCmd;
    private final int resultCode;
    private final String errorMessage;
    private final byte[] body;

    public FromServiceMsg(String requestCmd, int resultCode, String errorMessage, byte[] body) {
        this.requestCmd = requestCmd;
        this.resultCode = resultCode;
        this.errorMessage = errorMessage;
        this.body = body;
    }

    public boolean isSuccess() {
        return resultCode == 0;
    }

    public String getErrorMessage() {
        return errorMessage;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getRequestCmd() {
        return requestCmd;
    }

    public byte[] getBody() {
        return body;
    }
}
