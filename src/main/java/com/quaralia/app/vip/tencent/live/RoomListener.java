package com.quaralia.app.vip.tencent.live;

/**
 * 房间监听者
 */
public interface RoomListener {
    /**
     * 错误监听
     *
     * @param msg 错误信息描述
     */
    void onError(String msg);

    /**
     * 房间成员状态变化
     *
     * @param position 成员位置
     * @param isOnline true：在线  false：不在线
     */
    void onMemberState(int position, boolean isOnline);

    /**
     * 房间成员状态变化
     *
     * @param position      成员位置
     * @param isOnline      true：在线  false：不在线
     * @param liveInfo live对象
     */
    void onMemberStateInfo(int position, boolean isOnline, LiveInfo liveInfo);

    /**
     * 接受消息的通知
     *
     * @param deviceId deviceId
     * @param msg  消息
     */
    void onMessage(String deviceId, String msg);
}
