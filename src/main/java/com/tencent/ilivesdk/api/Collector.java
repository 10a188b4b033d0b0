package com.tencent.ilivesdk.api;

/**
 * 收集
 */
public interface Collector {

    /**
     * 通知SDK信息收集开始
     */
    void start();

    /**
     * 通知SDK信息收集结束并上报收集到的信息
     */
    void stop();
}
