package com.tencent.ilivesdk.api;

import com.tencent.ilivesdk.Callback2;
import com.tencent.ilivesdk.common.DeviceEvents;

/**
 * 设备接口
 */
public interface DeviceApi {

    /**
     * 初始化
     */
    void init(Callback2 callback);

    /**
     * 是否可用
    * @return
     */
    boolean isEnabled();

    /**
     * 释放
     */
    void release();

    /**
     * 设置参数
     * @param type
     * @param value
    */
    void setParam(String type, String value, Callback2 callback);

    /**
     * 设置监听器
     * @param deviceEventListener
    */
    void setDeviceListener(DeviceEvents.DeviceEventListener deviceEventListener);
}
