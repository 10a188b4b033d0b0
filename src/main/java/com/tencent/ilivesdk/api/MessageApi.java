package com.tencent.ilivesdk.api;

import com.tencent.ba;
import com.tencent.bb;
import com.tencent.ilivesdk.Callback2;

/**
 * 消息类
 */
public interface MessageApi {

    /**
     * 设置监听器
     * @param listener
     */
    void setListener(bb listener);

    /**
     * 单聊收发消息
     * @param identity 标识
     * @param msg 消息
     * @param callback 回调
     */
    void sendMessage(String identity, ba msg, Callback2<ba> callback);

    /**
     * 群发消息
     * @param group
     * @param msg
     * @param callback
     */
    void sendGroupMessage(String group, ba msg, Callback2<ba> callback);
}
