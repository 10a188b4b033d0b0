package com.ccit.mkey.sof.entity;

import java.security.KeyPair;

/**
 * Stand-in for the certificate SDK's record of one certificate in the soft key: its subject,
 * serial, validity and key pair (the private key stays out of JSON).
 */
public class CertInfo {
    private final String serial;
    private final String subjectCN;
    private final String subjectO;
    private final String subjectST;
    private final String subjectL;
    private final String subjectEmail;
    private final long notBefore;
    private long notAfter;
    private final transient KeyPair keyPair;

    public CertInfo(String serial, String subjectCN, String subjectO, String subjectST, String subjectL,
                    String subjectEmail, long notBefore, long notAfter, KeyPair keyPair) {
        this.serial = serial;
        this.subjectCN = subjectCN;
        this.subjectO = subjectO;
        this.subjectST = subjectST;
        this.subjectL = subjectL;
        this.subjectEmail = subjectEmail;
        this.notBefore = notBefore;
        this.notAfter = notAfter;
        this.keyPair = keyPair;
    }

    public String getSerial() {
        return serial;
    }

    public String getSubjectCN() {
        return subjectCN;
    }

    public String getSubjectO() {
        return subjectO;
    }

    public String getSubjectST() {
        return subjectST;
    }

    public String getSubjectL() {
        return subjectL;
    }

    public String getSubjectEmail() {
        return subjectEmail;
    }

    public long getNotBefore() {
        return notBefore;
    }

    public long getNotAfter() {
        return notAfter;
    }

    public void extend(long millis) {
        notAfter += millis;
    }

    public KeyPair getKeyPair() {
        return keyPair;
    }
}
