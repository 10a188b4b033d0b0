package com.ccit.mkey.sof.entity;

/**
 * Stand-in for the certificate SDK's result of a certificate operation.
 */
public class ApplyCertResultVo extends ResultVo {
    public ApplyCertResultVo(int resultCode, String resultDesc) {
        super(resultCode, resultDesc);
    }
}
