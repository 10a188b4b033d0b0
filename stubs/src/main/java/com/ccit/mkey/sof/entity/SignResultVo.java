package com.ccit.mkey.sof.entity;

/**
 * Stand-in for the certificate SDK's signing result: the Base64 signature on success.
 */
public class SignResultVo extends ResultVo {
    private final String signData;

    public SignResultVo(int resultCode, String resultDesc, String signData) {
        super(resultCode, resultDesc);
        this.signData = signData;
    }

    public String getSignData() {
        return signData;
    }
}
