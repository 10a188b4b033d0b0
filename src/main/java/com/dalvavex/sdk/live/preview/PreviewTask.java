/*
 * Connects camera callbacks to an ActionTask. init readies the engine and starts a background
 * HandlerThread. updatePreview turns each bitmap into bytes and posts it to that thread, which
 * feeds the current task. startWork defers the start until the camera is open by storing a pending
 * runnable for onCameraOpened, and the start itself is posted to the main handler. A new
 * ActionTask replaces any running one; onCameraClosed and stopWork stop it, while release frees
 * the engine and ends the worker thread.
 */
package com.dalvavex.sdk.live.preview;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.ViewGroup;

import com.veldevia.so.SdkLog;
import com.dalvavex.sdk.CameraCallback;
import com.dalvavex.sdk.util.BitmapConverter;
import com.dalvavex.sdk.live.LiveEngine;
import com.dalvavex.sdk.live.action.ActionCallback;
import com.dalvavex.sdk.live.action.ActionTask;

import java.util.concurrent.Semaphore;

public class PreviewTask implements CameraCallback {

    public final String tag = "";

    public Runnable pendingStart;
    /**
     * Bound to the Looper of the thread that constructs this object; startTask always runs there.
     */
    public Handler mainHandler = new Handler();
    public HandlerThread workerThread = new HandlerThread("LiveBackground");
    public Handler backgroundHandler;
    public ActionTask actionTask;
    public ActionCallback listener;


    public PreviewTask(ActionCallback listener) {
        this.listener = listener;
    }

    @Override
    public View onCreateView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        TextureView surface = new TextureView(layoutInflater.getContext());
        return surface;
    }

    @Override
    public void release() {
        SdkLog.debug(tag, "release");
        LiveEngine.getInstance().release();
        // quitSafely lets messages already due finish, and join waits for the thread to end before
        // the references are dropped.
        workerThread.quitSafely();
        try {
            workerThread.join();
            workerThread = null;
            backgroundHandler = null;
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void init(Context context) {
        SdkLog.debug(tag, "init");
        // The worker thread and its handler are created only when the engine is ready; otherwise
        // backgroundHandler stays null and updatePreview drops every frame.
        if (LiveEngine.getInstance().isReady()){
            workerThread.start();
            backgroundHandler = new Handler(workerThread.getLooper());
        }
    }

    @Override
    public void updatePreview(Bitmap bitmap) {
        SdkLog.debug(tag, "updatePreview");
        if (actionTask == null){
            return;
        }
        // Conversion and size reading happen on the calling thread, so the posted work only
        // carries finished values.
        final byte[] data = BitmapConverter.toBytes(bitmap);
        final int width = bitmap.getWidth();
        final int height = bitmap.getHeight();

        if (backgroundHandler != null){
            backgroundHandler.post(new Runnable() {
                @Override
                public void run() {
                    // actionTask is read again on the worker thread because it may have been
                    // replaced or cleared after the post.
                    if (actionTask != null){
                        actionTask.pushData(data, width, height);
                    }
                }
            });
        }
    }

    public boolean cameraOpened;
    @Override
    public void onCameraOpened() {
        SdkLog.debug(tag, "onCameraOpened");
        cameraOpened = true;
        // A start requested before the camera opened runs here. pendingStart clears itself only
        // when the main handler runs it.
        if (pendingStart != null){
            pendingStart.run();
        }
    }

    @Override
    public void onCameraClosed() {
        SdkLog.debug(tag, "onCameraClosed");
        stopTask();
        cameraOpened = false;
    }

    public void startWork(){
        SdkLog.debug(tag, "startWork");
        // The runnable posts to the main handler rather than starting directly, so startTask runs
        // on that handler's thread whether it is triggered from onCameraOpened or from here.
        pendingStart = new Runnable() {
            @Override
            public void run() {
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        pendingStart = null;
                        startTask();
                    }
                });
            }
        };
        if (cameraOpened){
            pendingStart.run();
        }
    }
    public void stopWork(){
        SdkLog.debug(tag, "stopWork");
        stopTask();
    }

    /**
     * 启动检测任务
     */
    private void startTask(){
        SdkLog.debug(tag, "startTask");
        if (actionTask != null){
            // The earlier task is stopped first so its engine action ends before the new
            // ActionTask resets the engine.
            stopTask();
        }
        actionTask = new ActionTask(listener);
        actionTask.startTask();
    }

    /**
     * 中断检测任务
     */
    private void stopTask(){
        SdkLog.debug(tag, "stopTask");
        if (actionTask != null){
            actionTask.stopTask();
            actionTask = null;
        }
    }

    /**
     * Supplies defaults (no self photo, no timeout, a threshold of 100 and empty callbacks);
     * subclasses still implement the rest of ActionCallback.
     */
    public static abstract class EmptyActionCallback implements ActionCallback{
        @Override
        public byte[] getSelfPhoto() {
            return null;
        }
        @Override
        public int getTimeoutSeconds(int index) {
            return 0;
        }
        @Override
        public int getThreshold(int index)  {
            return 100;
        }
        @Override
        public void onActionReady(int index, Semaphore semaphore) {

        }
        @Override
        public void onActionUpdate(int index, int rate) {

        }
        @Override
        public void onActionComplete(int index, int nextDifficulty, Semaphore semaphore) {

        }
        @Override
        public void onFatalError(int index, int code, Semaphore semaphore) {

        }
        @Override
        public void onRetryableError(int index, int code, Semaphore semaphore) {

        }
    }

}
