/*
 * Wraps the native veldeViaVVSDK singleton behind one static lock so liveness calls from different
 * threads never overlap inside the native code. initialize first checks the license against the
 * app's package name, its SHA1 signing signature and licenseKey, then loads two model files from
 * assets and hands them to native init. Callers then drive a check with resetAndPrepare,
 * startAction, pushData for each frame, stopAction and getPicData, and free native resources with
 * release. getInstance never creates the manager; it only returns the instance field once that has
 * been assigned.
 */
package com.veldevia.so;

import android.content.Context;

import com.dalvavex.sdk.utils.SignatureUtils;
import com.veldevia.so.model.PicBuffer;
import com.veldevia.so.model.VerifyData;

import java.io.IOException;
import java.io.InputStream;

/**
 * 人脸检测SDK包装类
 */
public class FaceSdkManager {
    /**
     * 同步锁
     */
    public final static Object LOCK = new Object();
    /**
     * 唯一实例
     */
    public static FaceSdkManager instance;
    /**
     * SDK 初始化状态
     */
    public boolean initialized;
    public String licenseKey;
    public Context context;

    /**
     * 校验授权码是否有效
     */
    private boolean verifyLicense() {
        // Clears earlier values first so the check sends only this call's package name, signature
        // and key; the license counts as valid only when package_virefy returns 0.
        veldeViaVVSDK.getInstance().package_clear();
        veldeViaVVSDK.getInstance().package_setValue(0, context.getPackageName().getBytes());
        veldeViaVVSDK.getInstance().package_setValue(0, SignatureUtils.getSignature(context, context.getPackageName(), "SHA1").getBytes());
        veldeViaVVSDK.getInstance().package_setValue(100, licenseKey.getBytes());
        VerifyData vd = new VerifyData();
        return veldeViaVVSDK.getInstance().package_virefy(vd) == 0;
    }


    /**
     * 初始化检测器
     *
     * @return false: 读取模型文件失败
     */
    public boolean initialize() {
        synchronized (LOCK) {
            try {
                // A failed license throws IllegalStateException, which the IOException handler
                // does not catch, so it reaches the caller rather than turning into a false
                // return.
                if (!verifyLicense()) {
                    throw new IllegalStateException("未获得授权");
                }
                InputStream detectionInput = context.getAssets().open("jy_dt50model.dat");
                byte[] detectionBuffer = new byte[detectionInput.available()];
                detectionInput.read(detectionBuffer);
                detectionInput.close();

                InputStream pointInput = context.getAssets().open("jy_point50model.dat");
                byte[] pointBuffer = new byte[pointInput.available()];
                pointInput.read(pointBuffer);
                pointInput.close();
                // Frees any models from an earlier initialize before loading new ones; initialized
                // then becomes true only when native init returns 0, while the method still
                // returns true, so callers read isInitialized for the native result.
                release();
                int status = veldeViaVVSDK.getInstance().init(detectionBuffer, pointBuffer);
                initialized = status == 0;
            } catch (IOException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    public int resetAndPrepare(int type) {
        synchronized (LOCK) {
            return veldeViaVVSDK.getInstance().resetAndPrepare(type);
        }
    }

    public int startAction(int type, int difficult) {
        synchronized (LOCK) {
            return veldeViaVVSDK.getInstance().startAction(type, difficult);
        }
    }

    public int pushData(byte[] data, int width, int height) {
        synchronized (LOCK) {
            return veldeViaVVSDK.getInstance().pushData(data, width, height);
        }
    }

    public int stopAction() {
        synchronized (LOCK) {
            return veldeViaVVSDK.getInstance().stopAction();
        }
    }

    public int getPicData(PicBuffer buffer) {
        synchronized (LOCK) {
            return veldeViaVVSDK.getInstance().getPicDataArray(buffer);
        }
    }

    public int setSelfPhoto(byte[] data) {
        synchronized (LOCK) {
            return veldeViaVVSDK.getInstance().setSalfPhoto(data);
        }
    }

    /**
     * Holds LOCK like the calls above; initialize calls it while already holding it.
     */
    public void release() {
        synchronized (LOCK) {
            veldeViaVVSDK.getInstance().release();
            initialized = false;
        }
    }

    public static final FaceSdkManager getInstance() {
        // Reads the field once so the null check and the return see the same value.
        FaceSdkManager current = instance;
        if (current == null) {
            throw new IllegalStateException("未执行 JYManager.initialize方法");
        }
        return current;
    }

    public boolean isInitialized() {
        return initialized;
    }
}
