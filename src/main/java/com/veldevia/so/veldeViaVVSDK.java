/*
 * Declares the native entry points of the face liveness library as instance methods on one lazily
 * created object; FaceSdkManager treats a 0 return from package_virefy and from init as success.
 */
package com.veldevia.so;

import com.veldevia.so.model.PicBuffer;
import com.veldevia.so.model.VerifyData;

public class veldeViaVVSDK {
    public static veldeViaVVSDK instance = null;


    public static veldeViaVVSDK getInstance() {
        if (instance == null) {
            instance = new veldeViaVVSDK();
        }
        return instance;
    }

    //检测授权
    public native void package_clear();

    public native int package_setValue(int type, byte[] value);

    public native int package_virefy(VerifyData vd);

    //初始化人脸识别、关键点检测模型
    public native int init(byte[] DT_model_buf, byte[] PT_model_buf);

    //准备活体检测
    public native int resetAndPrepare(int colorsize);

    //开始活体检测动作
    public native int startAction(int type, int difficulty);

    //数据推送
    public native int pushData(byte[] imgData, int colorsize, int width);


    //设置照片
    public native int setSalfPhoto(byte[] imgData);

    //获取当前帧图片
    public native int getPicDataArray(PicBuffer pBuffer);

    //停止活体检测
    public native int stopAction();

    //释放模型、资源
    public native int release();

    //加载本地库
    static {
        // Runs when the class is first initialized, so all three libraries are loaded before any
        // native method is used; a missing library throws UnsatisfiedLinkError.
        System.loadLibrary("JY_DT60");
        System.loadLibrary("JY_PT60");
        System.loadLibrary("JY_VVSDK");
    }


}
