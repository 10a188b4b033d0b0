/*
 * Holds shared static CertOperWithPin and MKeyWithPin instances, both null until assigned.
 */
package com.quaralia.app.util;

import com.ccit.mkey.sof.certoper.CertOperWithPin;
import com.ccit.mkey.sof.mkey.MKeyWithPin;

/**
 * SOF(软件版)对象处理类
 */
public class SofHandles {

    public static CertOperWithPin certOper = null;
    public static MKeyWithPin mKey = null;

}
