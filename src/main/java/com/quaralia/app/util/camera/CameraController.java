/*
 * Configured through CameraControllerBuilder, then driven by init, start and release in that
 * order. init opens the camera, sets its display orientation from the camera's mounting and the
 * display rotation, attaches the SurfaceView holder and the frame callback, and reports to the
 * listener; start begins the preview; release detaches the callback, then stops and frees the
 * camera. A listener must be set before init, since every outcome, failures included, goes to it.
 */
package com.quaralia.app.util.camera;

import android.graphics.Point;
import android.hardware.Camera;
import android.view.SurfaceView;
import android.view.View;

/**
 * Opens a camera on a preview view and hands its NV21 preview frames to the listener.
 */
public class CameraController {
    private Point previewViewSize;
    /**
     * The display's rotation as a Surface.ROTATION_* value, turned into degrees by init.
     */
    private int rotation;
    private int cameraId;
    private boolean mirror;
    private View previewView;
    private CameraListener listener;
    private Camera camera;

    /** Opens the camera and shows its preview; start() starts the frames. */
    public void init() {
        try {
            camera = Camera.open(cameraId);
            Camera.CameraInfo info = new Camera.CameraInfo();
            Camera.getCameraInfo(cameraId, info);
            // ROTATION_* values count quarter turns, so 1 becomes 90 degrees.
            int degrees = rotation * 90;
            // Front cameras show a mirrored image, so their angle is inverted after adding the
            // rotation, while back cameras subtract it. Example: a front camera mounted at 270
            // with rotation 0 gives (360 - 270) % 360 = 90; a back camera at 90 with rotation 1
            // gives (90 - 90 + 360) % 360 = 0.
            int displayOrientation = info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT
                    ? (360 - (info.orientation + degrees) % 360) % 360 : (info.orientation - degrees + 360) % 360;
            camera.setDisplayOrientation(displayOrientation);
            // Only a SurfaceView gets a preview display here; any other view is left unattached.
            if (previewView instanceof SurfaceView) {
                camera.setPreviewDisplay(((SurfaceView) previewView).getHolder());
            }
            // Every preview callback goes straight to the listener; the camera delivers frames
            // only after start.
            camera.setPreviewCallback((data, c) -> listener.onPreview(data, c));
            // The orientation, camera id and mirror flag passed on here are the same values
            // FaceDrawHelper's constructor takes.
            listener.onCameraOpened(camera, cameraId, displayOrientation, mirror);
        } catch (Exception e) {
            // Any failure, from opening the camera to attaching the display, ends here; the camera
            // may already be open by then, and release still frees it.
            listener.onCameraError(e);
        }
    }

    public void start() {
        // Does nothing until init has opened the camera.
        if (camera != null) {
            camera.startPreview();
        }
    }

    public void release() {
        if (camera != null) {
            // The callback is removed first, so no frame reaches the listener while the camera
            // stops.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // Cleared so that a second release, or a start after release, does nothing;
            // onCameraClosed fires only for a camera that was open.
            camera = null;
            listener.onCameraClosed();
        }
    }

    /**
     * Each builder fills one controller, and build returns that same object, so a reused builder
     * would change a controller already handed out.
     */
    public static class CameraControllerBuilder {
        private final CameraController controller = new CameraController();

        public CameraControllerBuilder setPreviewViewSize(Point size) {
            controller.previewViewSize = size;
            return this;
        }

        /** The display's rotation, a Surface.ROTATION_* value. */
        public CameraControllerBuilder setRotation(int rotation) {
            controller.rotation = rotation;
            return this;
        }

        public CameraControllerBuilder setCameraId(int cameraId) {
            controller.cameraId = cameraId;
            return this;
        }

        public CameraControllerBuilder setMirror(boolean mirror) {
            controller.mirror = mirror;
            return this;
        }

        public CameraControllerBuilder setPreviewView(View previewView) {
            controller.previewView = previewView;
            return this;
        }

        public CameraControllerBuilder setListener(CameraListener listener) {
            controller.listener = listener;
            return this;
        }

        public CameraController build() {
            return controller;
        }
    }
}
