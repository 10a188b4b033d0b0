package com.ccit.mkey.sof.entity;

/**
 * Stand-in for the certificate SDK's result: a code, 0 for success, and its text.
 */
public class ResultVo {
    private final int resultCode;
    private final String resultDesc;

    public ResultVo(int resultCode, String resultDesc) {
        this.resultCode = resultCode;
        this.resultDesc = resultDesc;
    }

    public int getResultCode() {
        return resultCode;
    }

    public String getResultDesc() {
        return resultDesc;
    }
}
