package com.tencent.ilivesdk.api;

import com.tencent.ilivesdk.Callback2;
import com.tencent.ilivesdk.common.Logger;
import com.tencent.ilivesdk.common.RoomOptions;

import java.util.List;

/**
 * 核心代码类
 */
public interface CoreApi {

    /**
     * 设置回调
     * @param room 回调
     */
    void setCallback(Callback2 room);

    /**
     * Registers the listener for room events. EventListener declares no methods, so the type
     * defines no callbacks of its own and only identifies the registered object.
     */
    void setEventListener(EventListener roomEventListener);
    /**
     * 设置配置监听器
     * @param roomListener
     */
    void setConfigListener(ConfigListener roomListener);

    /**
     * 设置上报监听器
     * @param reportListener
     */
    void setReportListener(RoomOptions.ReportListener reportListener);

    /**
     * 发送消息
     * @param level
     * @param message
     * @param callback
     */
    void sendMessage(Logger.EventType level, String message, Callback2 callback);

    /**
     * 设置监听器
     * @param ilvOptionsListener
     */
    void setOptionsListener(RoomOptions.OptionsListener ilvOptionsListener);
    /**
     * 获取房间信息
     * @return
     */
    Object getRoomInfo();
    /**
     * 获取用户列表
     * @param rotation
     * @return
     */
    List<String> getUserList(int rotation);
    /**
     * 登出
     * @param callback
     */
    void logout(Callback2 callback);
    /**
     * 检查错误
     * @param errorInfo
     * @return
     */
    boolean checkError(SdkConstants.ErrorInfo errorInfo);

    /**
     * 创建房间
     * @param identifier
     * @param callback
     */
    void createRoom(String identifier, Callback2 callback);
    /**
     * 登陆状态
     * @return
     */
    boolean isLoggedIn();

    /**
     * 进入房间
     * @param roomid
     * @param rot
     * @param callback
     */
    void enterRoom(int roomid, RoomOptions rot, Callback2 callback);

    /**
     * 退出房间
     * @param callback
     */
    void quitRoom(Callback2 callback);
    /**
     * 重置
     */
    void reset();
    /**
     * 清除缓存
     */
    void clearCache();


    /**
     * 获取音频控制
    * @return AudioController
     */
    AudioController getAudioController();

    /**
     * 释放
     */
    void release();
    /**
     * 配置监听器
     */
    public interface ConfigListener {}

    /**
     * 房间监听器
     */
    public interface RoomListener {

    }

    /**
     * 事件监听器
     */
    public interface EventListener {
    }

    /**
     * 获取音量控制
     */
    VolumeApi getVolumeApi();
}
