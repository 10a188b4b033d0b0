/*
 * Wraps the FaceSdkManager singleton in a lazily created singleton of its own. Each detection call
 * (setAction, resetAndPrepare, stopAction, pushFrame and fetchPicture) first checks that the
 * manager is initialized; if it is not, the call returns -5003 without reaching the manager.
 * isReady initializes on demand, and release skips the check. ActionTask drives these calls in
 * order: resetAndPrepare, then for each action setAction, repeated pushFrame and stopAction, then
 * fetchPicture.
 */
package com.dalvavex.sdk.live;

import com.veldevia.so.FaceSdkManager;
import com.veldevia.so.model.PicBuffer;

public class LiveEngine {

    public static LiveEngine instance;
    /**
     * Creates the shared instance on the first call and returns that same object afterwards.
     */
    public static LiveEngine getInstance(){
        if (instance == null) {
            instance = new LiveEngine();
        }
        return instance;
    }

    /**
     * 设置动作类型和难度
     * @param actionType actionType
     * @param difficult difficult
     * @return 未初始化时返回-5003，否则返回底层接口的结果
     */
    public int setAction(int actionType, int difficult){
        if (!FaceSdkManager.getInstance().isInitialized()){
            return -5003;
        }
        return FaceSdkManager.getInstance().startAction(actionType, difficult);
    }

    /**
     * 未初始化时尝试初始化
     * @return 是否可用
     */
    public boolean isReady(){
        if (!FaceSdkManager.getInstance().isInitialized()){
            // The initialize result is returned as is, so false leaves the engine unusable and the
            // guarded calls keep returning -5003.
            return FaceSdkManager.getInstance().initialize();
        }
        return true;
    }


    /**
     * 送入要判断的底片照片
     * @param pid pid
     * @param data data
     * @return 未初始化时返回-5003，否则返回底层接口的结果
     */
    public int resetAndPrepare(int pid, byte[] data){
        if (!FaceSdkManager.getInstance().isInitialized()){
            return -5003;
        }
        int rs = FaceSdkManager.getInstance().resetAndPrepare(pid);
        if (rs != 0){
            return rs;
        }
        // When data is null no self photo is set and the successful reset result, 0, is returned.
        if (data == null){
            return rs;
        }
        // The final result comes from setSelfPhoto, so a reset that succeeded can still be
        // reported as a failure by this step.
        return FaceSdkManager.getInstance().setSelfPhoto(data);
    }

    /**
     * 结束当前动作
     * @return 未初始化时返回-5003，否则返回底层接口的结果
     */
    public int stopAction(){
        if (!FaceSdkManager.getInstance().isInitialized()){
            return -5003;
        }
        return FaceSdkManager.getInstance().stopAction();
    }


    /**
     * 推送一帧数据
     *
     * @param data   图片数据
     * @param width  图片宽度
     * @param height 图片高度
     */
    public int pushFrame(byte[] data, int width, int height) {
        if (!FaceSdkManager.getInstance().isInitialized()){
            return -5003;
        }
        // The manager's value is returned unchanged; ActionTask treats a non-negative value as
        // progress and a negative one as an error code.
        return FaceSdkManager.getInstance().pushData(data, width, height);
    }

    /**
     * 获取图片数据
     * @param buffer buffer
     * @return 未初始化时返回-5003，否则返回底层接口的结果
     */
    public int fetchPicture(PicBuffer buffer){
        if (!FaceSdkManager.getInstance().isInitialized()){
            return -5003;
        }
        return FaceSdkManager.getInstance().getPicData(buffer);
    }

    /**
     * Runs without the initialization check, unlike the detection calls above.
     */
    public void release(){
        FaceSdkManager.getInstance().release();
    }

}
