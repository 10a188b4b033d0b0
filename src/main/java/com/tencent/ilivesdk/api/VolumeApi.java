package com.tencent.ilivesdk.api;

import com.tencent.ilivesdk.Callback2;

/**
 * 音量控制类
 */
public interface VolumeApi {
    /**
     * 音量监听器
     */
    interface VolumeListener {};


    /**
     * 设置系统音量
     */
    void setVolume(int volume);

    /**
     * setVolumeAsync 可以异步设置系统音量
     * @param volume
     * @param callback
     */
    void setVolumeAsync(int volume, Callback2<Integer> callback);

    /*getVolume  同步获取当前系统音量  返回当前系统音量*/
    int getVolume();

    /**
     * 设置音量监听器
     * @param listener
     */
    void setVolumeListener(VolumeListener listener);

    /**
     * getVolumeAsync 可以异步获取当前系统音量
     * @param callback
     */
    void getVolumeAsync(Callback2<Integer> callback);

    /*
     * 异步设置静音
     * @param mute 是否静音
	 * @param callback 回调
	 */
    void setMuteAsync(boolean mute, Callback2<Integer> callback);

    /*
     * resetVolume  重置系统音量调节
     */
    void resetVolume();

    /**
     * 异步获取麦克风音量调节
     * @param callback
     */
    void getMicVolumeAsync(Callback2<Integer> callback);

    /**
     * 异步设置麦克风音量调节
     * @param volume
     * @param callback
     */
    void setMicVolumeAsync(int volume, Callback2<Integer> callback);
}
