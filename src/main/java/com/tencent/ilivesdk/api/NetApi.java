package com.tencent.ilivesdk.api;

import com.tencent.ilivesdk.Callback2;

/**
 * API接口
 */
public interface NetApi {

    /**
     * 查询用户信息
     * @param identity
     * @param callback
     */
    void queryUserInfo(String identity, Callback2 callback);

    /**
     * 修改群名
     * @param group
     * @param identity
     * @param name
     * @param callback
     */
    void modifyGroupName(String group, String identity, String name, Callback2 callback);

    /**
     * 加入群
     * @param group
     * @param name
     * @param callback
     */
    void joinGroup(String group, String name, Callback2 callback);

    /**
     * 离开群
     * @param group
     * @param callback
     */
    void leaveGroup(String group, Callback2 callback);
}
