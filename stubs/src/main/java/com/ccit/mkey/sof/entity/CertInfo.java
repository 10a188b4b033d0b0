package com.ccit.mkey.sof.entity;

/**
 * Stand-in for the certificate SDK's record of one certificate in the soft key.
 */
public class CertInfo {
    private final String serial;

    public CertInfo(String serial) {
        this.serial = serial;
    }

    public String getSerial() {
        return serial;
    }
}
