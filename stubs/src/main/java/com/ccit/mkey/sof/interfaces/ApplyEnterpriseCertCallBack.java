package com.ccit.mkey.sof.interfaces;

import com.ccit.mkey.sof.entity.ApplyCertResultVo;

/**
 * Stand-in for the certificate SDK's callback: the SDK calls it on the context it was given.
 */
public interface ApplyEnterpriseCertCallBack {
    void applyEnterpriseCertCallBack(ApplyCertResultVo vo);
}
