package com.tencent.ilivesdk.api;

import com.tencent.ilivesdk.common.Logger;
import com.tencent.liteav.basicDR.datareport.ReportEvent;

/**
 * 播报类
 */
public interface ReportApi {

    /**
     * 初始化
     */
    void init();

    /**
     * 报告
     * @param event 事件
     */
    void report(ReportEvent event);

    /**
     * 放入属性
     * @param name
     * @param value
     */
    void putProperty(String name, String value);

    /**
     * 播报事件
     * @param module
     * @param action
     * @param level
     * @param message
     */
    void reportEvent(String module, String action, Logger.EventType level, String message);
}
