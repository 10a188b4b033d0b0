/*
 * Implements Collector by logging each call, then passing true from start or false from stop,
 * together with this object, to AVCollectorCtrl.a().a.
 */
package com.tencent.ilivesdk.api.impl;

import com.tencent.av.internal.AVCollectorCtrl;
import com.tencent.ilivesdk.api.Collector;
import com.tencent.ilivesdk.common.Logger;

/**
 * AV收集
 */
public class AvCollector implements AVCollectorCtrl.a_2, Collector {

    private final String tag = "ILVB-AVSDKCollect";

    @Override
    public void start() {
        Logger.debug(tag, "start->enter");
        AVCollectorCtrl.a().a(true, this);
    }

    @Override
    public void stop() {
        Logger.debug(tag, "stop->enter");
        AVCollectorCtrl.a().a(false, this);
    }

}
