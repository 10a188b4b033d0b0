package com.tencent.ilivesdk.api;

/**
 * 运行
 */
public interface Action2 {

    /**
     * 运行
     */
    void run();
}
