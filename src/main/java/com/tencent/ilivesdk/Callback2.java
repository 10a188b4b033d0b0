package com.tencent.ilivesdk;

/**
 * 回调
 * @param <T>
 */
public interface Callback2<T> {
    /**
    * 调用成功
    * @param t
    */
    void onResult(T t);

    /**
    * 调用失败
    * @param module 模块名
    * @param errCode 错误码
    * @param errMessage 错误消息
    */
    void onError(String module, int errCode, String errMessage);
}
