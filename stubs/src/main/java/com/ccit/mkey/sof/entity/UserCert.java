package com.ccit.mkey.sof.entity;

import java.util.List;

/**
 * Stand-in for the certificate SDK's list of the certificates in the soft key.
 */
public class UserCert {
    private final List<CertInfo> certList;

    public UserCert(List<CertInfo> certList) {
        this.certList = certList;
    }

    public List getCertList() {
        return certList;
    }
}
