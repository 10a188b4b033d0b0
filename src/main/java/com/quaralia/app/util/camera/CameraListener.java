package com.quaralia.app.util.camera;

import android.hardware.Camera;

/**
 * What the camera reports: opened, each preview frame (NV21), closed, and errors.
 */
public interface CameraListener {
    void onCameraOpened(Camera camera, int cameraId, int displayOrientation, boolean isMirror);

    void onPreview(byte[] nv21, Camera camera);

    void onCameraClosed();

    void onCameraError(Exception e);
}
