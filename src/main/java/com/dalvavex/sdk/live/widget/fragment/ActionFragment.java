/*
 * Builds a column with the hint text, the animation area and the preview task's view. In
 * onActivityCreated it inits the task, opens the front camera and turns each NV21 frame into a
 * Bitmap for the task, and only then starts the task's work. The task reports through Steps, which
 * posts every view change and host call to the main handler. onDestroyView stops the camera before
 * closing and releasing the task. setCallback must be called before the activity is created,
 * because a failed init reports through the callback straight away.
 */
package com.dalvavex.sdk.live.widget.fragment;

import android.graphics.Bitmap;
import android.graphics.drawable.AnimationDrawable;
import android.hardware.Camera;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dalvavex.sdk.live.enums.ActionDifficult;
import com.dalvavex.sdk.live.enums.ActionType;
import com.dalvavex.sdk.live.model.ActionError;
import com.dalvavex.sdk.live.preview.PreviewTask;
import com.dalvavex.sdk.live.widget.bean.Action;
import com.dalvavex.sdk.live.widget.views.EyeView;
import com.dalvavex.sdk.live.widget.views.MouthView;
import com.dalvavex.sdk.live.widget.views.NodView;
import com.dalvavex.sdk.live.widget.views.ShakeView;

import java.util.concurrent.Semaphore;

/**
 * Runs the actions: the camera host that opens the front camera and hands each frame to the
 * preview task, which checks the actions on the engine. It shows the action asked with its
 * animation and the progress, and reports the picture or the error code. An engine the check
 * cannot start (not set up, or not licensed) is the error -5003.
 */
public class ActionFragment extends Fragment {
    /**
     * The host gets either the picture data, or an error code: -5003 when init fails, otherwise
     * the code of the task's ActionError.
     */
    public interface ActionFragmentCallback {
        void onSuccess(byte[] data);

        void onError(int code);
    }

    private static final int NOT_READY = -5003;
    /**
     * Steps posts every view change and every host call through this main-looper handler.
     */
    private final Handler main = new Handler(Looper.getMainLooper());
    private Action[] actions;
    private boolean stopWhenWrong;
    private int timeout;
    private int takePictureCount;
    private ActionFragmentCallback callback;
    private PreviewTask previewTask;
    /**
     * True only after init succeeded; onDestroyView releases the task only in that case.
     */
    private boolean ready;
    private Camera camera;
    private TextView hint;
    private FrameLayout animation;

    /**
     * The array is kept as given, and Steps indexes it with the task's action index.
     */
    public static ActionFragment newInstance(Action[] actions) {
        ActionFragment fragment = new ActionFragment();
        fragment.actions = actions;
        return fragment;
    }

    public void setStopWhenWrong(boolean stopWhenWrong) {
        this.stopWhenWrong = stopWhenWrong;
    }

    /**
     * In seconds; getTimeoutSeconds hands the same value to every action.
     */
    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setTakePictureCount(int takePictureCount) {
        this.takePictureCount = takePictureCount;
    }

    public void setCallback(ActionFragmentCallback callback) {
        this.callback = callback;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The task is made here with Steps as its callback, so it already exists when
        // onActivityCreated inits it.
        previewTask = new PreviewTask(new Steps());
        LinearLayout root = new LinearLayout(inflater.getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        hint = new TextView(inflater.getContext());
        animation = new FrameLayout(inflater.getContext());
        root.addView(hint);
        root.addView(animation);
        root.addView(previewTask.onCreateView(inflater, container, savedInstanceState));
        return root;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // On IllegalStateException the fragment reports -5003 and returns before any camera opens.
        // That leaves ready false and camera null, so onDestroyView does nothing but the super
        // call.
        try {
            previewTask.init(getContext());
            ready = true;
        } catch (IllegalStateException notSetUp) {
            callback.onError(NOT_READY);
            return;
        }
        // Opens the first front-facing camera, or camera 0 when none faces front.
        camera = Camera.open(frontCamera());
        // The preview size is read from the camera's parameters for each frame, before the
        // conversion.
        camera.setPreviewCallback((nv21, c) -> {
            Camera.Size size = c.getParameters().getPreviewSize();
            previewTask.updatePreview(toBitmap(nv21, size.width, size.height));
        });
        // The frame callback is set before startPreview, the task hears the camera is open, and
        // only then does it start work.
        camera.startPreview();
        previewTask.onCameraOpened();
        previewTask.startWork();
    }

    @Override
    public void onDestroyView() {
        // The preview callback is cleared first, so no frame reaches the task while the camera
        // stops; onCameraClosed comes after release.
        if (camera != null) {
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
            previewTask.onCameraClosed();
        }
        if (ready) {
            previewTask.release();
        }
        super.onDestroyView();
    }

    /**
     * Checks ids from 0 up to getNumberOfCameras()-1 and returns the first front-facing one; when
     * none faces front it returns 0, whichever way that camera faces.
     */
    private static int frontCamera() {
        Camera.CameraInfo info = new Camera.CameraInfo();
        for (int id = 0; id < Camera.getNumberOfCameras(); id++) {
            Camera.getCameraInfo(id, info);
            if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                return id;
            }
        }
        return 0;
    }

    /** An NV21 frame as a picture. */
    private static Bitmap toBitmap(byte[] nv21, int width, int height) {
        // NV21 is a full-size Y plane of width*height bytes, followed by interleaved V,U bytes at
        // half width and half height. Each 2x2 block of pixels therefore shares one V,U pair.
        int[] pixels = new int[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int luma = nv21[y * width + x] & 0xff;
                // x & ~1 rounds x down to even, so uv lands on the block's V. For example, with
                // width 4 and height 2, pixel (3,1) has luma at 7 and uv = 8+0*4+2 = 10, so V is
                // at 10 and U at 11.
                int uv = width * height + (y / 2) * width + (x & ~1);
                int v = (nv21[uv] & 0xff) - 128, u = (nv21[uv + 1] & 0xff) - 128;
                // V and U are centred on 128 before conversion. Each channel is clamped: luma 250
                // with v 50 gives r = 250+70.1 = 320.1, which becomes 255.
                int r = clamp(luma + 1.402 * v), g = clamp(luma - 0.344 * u - 0.714 * v), b = clamp(luma + 1.772 * u);
                // Packs opaque ARGB: alpha 0xff, then red, green and blue, a byte each.
                pixels[y * width + x] = 0xff000000 | r << 16 | g << 8 | b;
            }
        }
        return Bitmap.createBitmap(pixels, width, height, Bitmap.Config.ARGB_8888);
    }

    private static int clamp(double value) {
        // Limits the value to 0..255 and truncates the fraction, so 70.9 gives 70 and -3.2 gives
        // 0.
        return (int) Math.max(0, Math.min(255, value));
    }

    /**
     * Every type other than BLINK, MOUTH and NOD gets ShakeView.
     */
    private static View animationOf(ActionType type, android.content.Context context) {
        switch (type) {
            case BLINK:
                return new EyeView(context);
            case MOUTH:
                return new MouthView(context);
            case NOD:
                return new NodView(context);
            default:
                return new ShakeView(context);
        }
    }

    /** The actions asked, and what the task reports, shown on the main thread. */
    private class Steps extends PreviewTask.EmptyActionCallback {
        @Override
        public int getActionCount() {
            return actions.length;
        }

        @Override
        public ActionType getActionType(int index) {
            return actions[index].getActionType();
        }

        @Override
        public ActionDifficult getDifficulty(int index) {
            return actions[index].getDifficulty();
        }

        @Override
        public int getStartActionType() {
            // Always 0, whatever the actions.
            return 0;
        }

        @Override
        public int getTimeoutSeconds(int index) {
            return timeout;
        }

        @Override
        public boolean isStopWhenWrong() {
            return stopWhenWrong;
        }

        /**
         * The semaphore is not acquired, so the task is not held while the animation starts. The
         * new view's background must be an AnimationDrawable, or the cast throws on the main
         * thread.
         */
        @Override
        public void onActionReady(final int index, Semaphore semaphore) {
            main.post(() -> {
                animation.removeAllViews();
                View view = animationOf(actions[index].getActionType(), getContext());
                animation.addView(view);
                ((AnimationDrawable) view.getBackground()).start();
                hint.setText(actions[index].getActionType().name());
            });
        }

        @Override
        public void onActionUpdate(final int index, final int rate) {
            // Shows the enum name with the rate, e.g. "NOD 40%".
            main.post(() -> hint.setText(actions[index].getActionType().name() + " " + rate + "%"));
        }

        @Override
        public void onError(int index, final ActionError error) {
            // Only the code reaches the host; the message and the index go no further.
            main.post(() -> callback.onError(error.code));
        }

        @Override
        public void onPicture(final byte[] data) {
            main.post(() -> callback.onSuccess(data));
        }
    }
}
