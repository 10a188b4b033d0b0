/*
 * Runs a sequence of liveness actions described by an ActionCallback, one index at a time, through
 * LiveEngine. startTask resets the engine and schedules the first action. Each action starts on a
 * new thread after onActionReady, and pushData feeds frames to the engine until the progress
 * reaches the callback's threshold; the action is then stopped and the index advances. When the
 * last action is done, the result picture is fetched and handed to onPicture. The started,
 * cancelled and acceptingData flags are shared by the caller's thread, the spawned threads and the
 * timeout Handler, and dataLock lets callback code pause the flow.
 */
package com.dalvavex.sdk.live.action;

import android.os.Handler;

import com.veldevia.so.SdkLog;
import com.veldevia.so.model.PicBuffer;
import com.dalvavex.sdk.live.LiveEngine;
import com.dalvavex.sdk.live.model.ActionError;
import com.dalvavex.sdk.live.enums.ActionDifficult;
import com.dalvavex.sdk.live.enums.ActionType;

import java.util.concurrent.Semaphore;

public class ActionTask {
    public final String tag = "LP_ActionTask";

    public ActionCallback callback;

    /**
     * Zero-based index of the current action; it is passed to every callback and goes up by one
     * after each completed action.
     */
    public int actionIndex = 0;
    public volatile boolean started;
    public volatile boolean cancelled;
    /**
     * Fair single-permit semaphore created in startTask. A callback that receives it can take the
     * permit to hold the flow, and syncDataLock waits until the permit is given back.
     */
    public Semaphore dataLock;

    public ActionType actionType;
    public ActionDifficult difficulty;
    public long timeoutSeconds;


    /**
     * Built with the no-argument constructor, so the timeout posts to the Looper of the thread
     * that creates this task.
     */
    public Handler timeoutHandler = new Handler();
    public final Runnable timeoutRunnable= new Runnable() {
        @Override
        public void run() {
            if (cancelled) return;
            // Reached only when the step timer set in startAction elapses without being removed;
            // the error is reported with code 10000.
            reportError(actionIndex, "Step Timeout", 10000);
        }
    };

    public ActionTask(ActionCallback callback) {
        this.callback = callback;
    }

    /**
     * A code listed here goes to onFatalError and leaves the task running, instead of ending it
     * through reportError.
     */
    private boolean isFatalError(int code){
        return code == -10600
                || code == -10601
                || code == -10602
                || code == -10603
                || code == -10604
                || code == -5004
                || code == -10605;
    }

    private boolean isRetryableError(int code){
        return code == -10606
                || code == -10607;
    }

    /**
     * 上报错误信息
     */
    private void reportError(final int index, String msg, final int code){
        SdkLog.debug(tag, "stopError: code="+ code);
        timeoutHandler.removeCallbacks(timeoutRunnable);
        // The error callback runs on its own thread, so stopTask below proceeds without waiting
        // for the callback code.
        new Thread(){
            @Override
            public void run() {
                callback.onError(index, new ActionError(msg, code));
            }
        }.start();
        stopTask();
    }

    /**
     * 停止检测任务
     */
    public void stopTask(){
        timeoutHandler.removeCallbacks(timeoutRunnable);
        SdkLog.debug(tag, "stopTask");
        // Only a started task asks the engine to stop. cancelled is set first so that threads
        // checking it after an engine call return without acting.
        if (started){
            cancelled = true;
            LiveEngine.getInstance().stopAction();
        }
    }


    /**
     * 下一个任务是否存在
     */
    private boolean hasNextAction(){
        SdkLog.debug(tag, "hasNextAction");
        timeoutHandler.removeCallbacks(timeoutRunnable);
        if (cancelled){
            return false;
        }
        // With 3 actions, indices 0, 1 and 2 run, and index 3 ends the sequence.
        return callback.getActionCount() > actionIndex;
    }



    /**
     * 执行下一个任务
     */
    private void scheduleAction(){
        SdkLog.debug(tag, "readyToAction");
        new Thread(){
            @Override
            public void run() {
                super.run();
                if (cancelled){
                    return;
                }
                // onActionReady runs before the permit wait, so the callback can take the
                // semaphore and delay startAction until it releases it.
                callback.onActionReady(actionIndex, dataLock);
                syncDataLock();
                startAction();
            }
        }.start();
    }

    public boolean acceptingData;

    /**
     * 开启当前的任务
     */
    private void startAction(){
        SdkLog.debug(tag, "startAction " + actionIndex);
        if (cancelled){
            return;
        }
        actionType = callback.getActionType(actionIndex);
        difficulty = callback.getDifficulty(actionIndex);
        timeoutSeconds = callback.getTimeoutSeconds(actionIndex);

        int rs = LiveEngine.getInstance().setAction(actionType.getValue(), difficulty.getValue());

        // Checked again after the engine call because stopTask may run on another thread while
        // setAction is in progress.
        if (cancelled){
            return;
        }

        if (rs != 0) {
            reportError(actionIndex, "startAction", rs);
            return;
        }

        // A timeout of 0 or less sets no step timer; a timeout of 15 posts the runnable after
        // 15000 ms.
        if (timeoutSeconds > 0){
            timeoutHandler.postDelayed(timeoutRunnable, timeoutSeconds * 1000);
        }

        // pushData ignores frames until this flag is set, so no data reaches the engine before
        // setAction has returned 0.
        acceptingData = true;
    }

    /**
     * 当前的检测任务全部完成
     */
    private void completeAllActions(){
        SdkLog.debug(tag, "allActionComplete " + actionIndex);
        timeoutHandler.removeCallbacks(timeoutRunnable);

        new Thread(){
            @Override
            public void run() {
                if (cancelled){
                    return;
                }
                PicBuffer buffer = new PicBuffer();
                int rs = LiveEngine.getInstance().fetchPicture(buffer);
                if (cancelled){
                    return;
                }
                if (rs == 0){
                    callback.onPicture(buffer.data);
                    stopTask();
                } else {
                    reportError(actionIndex, "getPicData", rs);
                }
            }
        }.start();
    }

    /**
     * 同步等待
     */
    private void syncDataLock(){
        try {
            // Blocks until the permit is free and then gives it straight back; the semaphore
            // serves only as a wait point and is never held here.
            dataLock.acquire();
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
        dataLock.release();
    }

    /**
     * 开始任务
     */
    public void startTask() {
        SdkLog.debug(tag, "startTask");
        // Each ActionTask runs once, and a second call throws.
        if (started){
            throw new RuntimeException("任务已经开始");
        }
        started = true;
        int rs = LiveEngine.getInstance().resetAndPrepare(callback.getStartActionType(), callback.getSelfPhoto());
        if (rs != 0) {
            // Index -1 marks an error raised before any action started.
            reportError(-1, "resetAndPrepare", rs);
            return;
        }
        actionIndex = 0;
        dataLock = new Semaphore(1, true);
        if (hasNextAction()) {
            scheduleAction();
        }
    }

    /**
     * 推送一帧数据并推进当前动作
     */
    public void pushData(byte[] data, int width, int height) {
        if (cancelled) {
            return;
        }
        if (!started) {
            return;
        }
        if (!acceptingData) {
            return;
        }
        int progress = LiveEngine.getInstance().pushFrame(data, width, height);
        SdkLog.debug(tag, "pushData:" + progress + " index:" + actionIndex);

        if (cancelled) {
            return;
        }
        if (progress < 0) {
            // For -10618, either the code is passed to onActionUpdate and the same action is
            // restarted with its type and difficulty, or, when isStopWhenWrong is true, the task
            // ends with code 10002.
            if (progress == -10618) {
                if (!callback.isStopWhenWrong()) {
                    callback.onActionUpdate(actionIndex, progress);
                    LiveEngine.getInstance().stopAction();

                    if (cancelled) {
                        return;
                    }
                    LiveEngine.getInstance().setAction(actionType.getValue(), difficulty.getValue());
                } else {
                    reportError(actionIndex, "wrong action", 10002);
                    return;
                }
            } else{
                // Fatal and retryable codes keep the action running and leave the next step to the
                // callback; any other negative code ends the task.
                if (isFatalError(progress)){
                    callback.onFatalError(actionIndex, progress, dataLock);
                    syncDataLock();
                } else if (isRetryableError(progress)){
                    callback.onRetryableError(actionIndex, progress, dataLock);
                    syncDataLock();
                } else {
                    reportError(actionIndex, "pushData", progress);
                }
            }
            return;
        } else {
            callback.onActionUpdate(actionIndex, Math.max(0, progress));
            syncDataLock();
            // With a threshold of 100, as EmptyActionCallback returns, a progress of 80 returns
            // here to wait for more frames, while 100 goes on to complete the action.
            if (callback.getThreshold(actionIndex) > progress) {
                return;
            }
        }
        int status = LiveEngine.getInstance().stopAction();
        if (cancelled) {
            return;
        }
        if (status != 0) {
            reportError(actionIndex, "stopAction", status);
            return;
        }
        // Cleared before the callbacks run, so frames arriving during the switch are dropped until
        // the next startAction sets the flag again.
        acceptingData = false;
        callback.onActionComplete(actionIndex, status, dataLock);
        // The index advances only after onActionComplete has seen the finished index, and the
        // permit wait lets the callback pause the flow before the next action is scheduled.
        actionIndex++;
        syncDataLock();
        if (hasNextAction()) {
            scheduleAction();
        } else {
            // 当前的任务列表全部完成
            completeAllActions();
        }
    }

}
