package com.tencent.ilivesdk.api;

import com.tencent.ilivesdk.Callback2;

/**
 * 音效控制类
 */

public interface AudioController {
    /**
     * 音效控制类 AudioController 支持的语音通道
     */
    enum AudioRoute {
        /**
         * Declaration order sets ordinal(), so reordering these constants changes any value that
         * is stored or compared by position.
         */
        AudioSpeader,
        AudioHeadset,
        AudioUnknown
    }

    /**
     * 设置语音通道
     * @param route
     * @param callback 回调
     */
    void setAudioRoute(AudioRoute route, Callback2 callback);

    /**
     * 播放伴奏
     * @param callback
     */
    void playAccompaniment(Callback2 callback);

    /**
     * 暂停伴奏
     * @param callback
     */
    void pauseAccompaniment(Callback2 callback);

    /**
     * 继续伴奏
     * @param callback
     */
    void resumeAccompaniment(Callback2 callback);

    /**
     * 停止伴奏
     * @param callback
     */
    void stopAccompaniment(Callback2 callback);

    /**
     * 获取伴奏状态
    * @param callback
     */
    void getAccompanimentState(Callback2 callback);

    /**
     * 获取混音参数设置是否支持
    * @param callback
     */
    void checkMixSupported(Callback2 callback);
}
