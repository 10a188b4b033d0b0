/*
 * Runs a camera preview that checks each frame with a FaceEngine, outlines detected faces on a
 * FaceRectView, and sends a JPEG of a frame containing a face to the recognition service. It
 * closes with RESULT_OK on the first success or RESULT_CANCELED after the fourth failure. Start-up
 * waits for onGlobalLayout because the preview view must be measured before the camera is
 * configured; that callback requests missing permissions, or else initialises the engine, opens
 * the camera and starts it, and onRequestPermissionsResult repeats those steps once access is
 * granted. captureEnabled and faceAttemptCount are shared by the frame callback and the network
 * callbacks so that only one recognition request is pending at a time. activeEngine runs the
 * engine's activation call off the main thread and re-arms the layout listener.
 */
package com.quaralia.app.util;

import io.reactivex.Observable;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import android.Manifest;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ImageFormat;
import android.graphics.Point;
import android.graphics.Rect;
import android.graphics.YuvImage;
import android.hardware.Camera;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.WindowManager;
import android.widget.Toast;

import com.arcsoft.face.FaceEngine;
import com.arcsoft.face.g;
import com.quaralia.app.R;
import com.quaralia.app.model.FaceInfo;
import com.quaralia.app.restapi.MobileshieldApiCall;
import com.quaralia.app.util.camera.CameraController;
import com.quaralia.app.util.camera.CameraListener;
import com.quaralia.app.widget.arcface.FaceRectView;
import com.quaralia.core.net.NetCallback;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.toast.ToastUtil;
import com.google.gson.JsonObject;
import com.guo.android_extend.java.ExtByteArrayOutputStream;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import okhttp3.ResponseBody;

public class PreviewActivity extends FrmBaseActivity implements ViewTreeObserver.OnGlobalLayoutListener {

    private CameraController cameraController;
    private View previewView;
    private FaceRectView faceRectView;

    // 相机Id
    private Integer cameraFacing = 1;

    /**
     * Set in onCameraOpened and used by every frame to give the engine calls and YuvImage the
     * frame width and height.
     */
    private Camera.Size previewSize;

    private FaceEngine faceEngine;

    /**
     * Status of engine initialisation; it is -1 until initEngine runs, and only a value of 0 lets
     * unInitEngine run.
     */
    private int engineCode = -1;

    private FaceDrawHelper faceDrawHelper;

    private int combinedMask = 184;

    //======自定义变量===========
    boolean captureEnabled = true;
    /**
     * faceAttemptCount counts recognition requests sent, and captureEnabled is false while one is
     * pending. Frames are captured only while the count is 3 or less, so at most four requests go
     * out.
     */
    int faceAttemptCount = 0;


    /**
     * Requested together under request code 1, the only code onRequestPermissionsResult handles.
     */
    private static final String[] requiredPermissions = new String[]{
            Manifest.permission.CAMERA,
            Manifest.permission.READ_PHONE_STATE
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_preview);

        // The screen stays on while this activity is visible, so the display timing out does not
        // interrupt the preview.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        // On API 19 and above the navigation bar is hidden in sticky immersive mode, so it hides
        // again after the user swipes it in.
        if (Build.VERSION.SDK_INT >= 19) {
            WindowManager.LayoutParams attributes = getWindow().getAttributes();
            attributes.systemUiVisibility = View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
            getWindow().setAttributes(attributes);
        }

        // 依据当前屏幕方向锁定旋转方向
        switch (getResources().getConfiguration().orientation) {
            // Locks the orientation the activity started in, so turning the device does not rotate
            // the screen while the camera and engine run; any other orientation value leaves the
            // request unchanged.
            case Configuration.ORIENTATION_PORTRAIT: //直立
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                break;
            case Configuration.ORIENTATION_LANDSCAPE: //横屏
                setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                break;
        }

        previewView = findViewById(R.id.texture_preview);
        faceRectView = findViewById(R.id.face_rect_view);
        // Camera set-up is deferred to this listener, because CameraController and FaceDrawHelper
        // need previewView's measured size, which exists only after layout.
        previewView.getViewTreeObserver().addOnGlobalLayoutListener(this);
    }

    /**
     * Creates the engine and keeps its status in engineCode. A nonzero status is shown in a toast,
     * but both callers still go on to open and start the camera.
     */
    private void initEngine() {
        faceEngine = new FaceEngine();
        engineCode = faceEngine.a(
                getApplicationContext(),
                0L,
                OrientPriorityProvider.getCode(this),
                16,
                20,
                185
        );

        g faceEngineVersion = new g();
        faceEngine.a(faceEngineVersion);
        Log.i("PreviewActivity", "initEngine:  init: " + engineCode + "  version:" + faceEngineVersion);

        if (engineCode != 0) {
            Toast.makeText(this, "init failed,code is" + engineCode, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Runs only when initialisation returned 0, and stores the teardown status back into
     * engineCode, so a nonzero result blocks a second teardown.
     */
    private void unInitEngine() {
        if (engineCode == 0) {
            engineCode = faceEngine.a();
            Log.i("PreviewActivity", "unInitEngine: " + engineCode);
        }
    }

    @Override
    protected void onDestroy() {
        // The camera is released and cleared before the engine is torn down, since onPreview uses
        // faceEngine on every frame.
        if (cameraController != null) {
            cameraController.release();
            cameraController = null;
        }

        unInitEngine();
        super.onDestroy();
    }

    /**
     * Returns true only if every permission is granted; &= keeps checking all entries rather than
     * stopping early. A null or empty array counts as granted.
     */
    private boolean hasPermissions(String[] permissions) {
        if (permissions == null || permissions.length == 0) {
            return true;
        }
        boolean allGranted = true;
        for (String permission : permissions) {
            allGranted &= ContextCompat.checkSelfPermission(getApplicationContext(), permission) == PackageManager.PERMISSION_GRANTED;
        }
        return allGranted;
    }

    /**
     * Builds a CameraController for the measured preview view, the current display rotation and
     * cameraFacing (1 when null), without mirroring, and initialises it. The callers call start
     * separately afterwards.
     */
    private void openCamera() {
        //获取屏幕高和宽
        DisplayMetrics dm = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(dm);

        CameraListener cameraListener = new CameraListener() {
            @Override
            public void onCameraOpened(Camera camera, int cameraId, int displayOrientation, boolean isMirror) {
                Log.i("PreviewActivity", "onCameraOpened: " + cameraId + "  " + displayOrientation + " " + isMirror);

                // The size comes from the opened camera, so frame decoding and drawing use the
                // camera's resolution rather than the view's.
                previewSize = camera.getParameters().getPreviewSize();
                faceDrawHelper = new FaceDrawHelper(previewSize.width, previewSize.height, previewView.getWidth(), previewView.getHeight(), displayOrientation
                        , cameraId, isMirror);
            }

            @Override
            public void onPreview(byte[] nv21, Camera camera) {
                // Clearing first means rectangles from the previous frame disappear when this
                // frame has no face or an engine call fails.
                if (faceRectView != null) {
                    faceRectView.clearFaceInfo();
                }


                List<com.arcsoft.face.d> faceInfoList = new ArrayList<>();
                // Each frame goes through two engine calls. A nonzero status from either, or an
                // empty faceInfoList after the first, ends work on this frame with no capture and
                // no drawing.
                int code = faceEngine.a(nv21, previewSize.width, previewSize.height, 2050, faceInfoList);
                if (code == 0) {
                    if (faceInfoList.size() > 0) {
                        code = faceEngine.a(nv21, previewSize.width, previewSize.height, 2050, faceInfoList, combinedMask);
                        if (code != 0) {
                            return;
                        }

                        // The NV21 frame is compressed to a full-frame JPEG at quality 100,
                        // decoded into a Bitmap, encoded to a string and handed to recognizeFace,
                        // which disables capture until the request answers.
                        if (captureEnabled && faceAttemptCount <= 3) {
                            YuvImage yuv = new YuvImage(nv21, ImageFormat.NV21, previewSize.width, previewSize.height, null);
                            ExtByteArrayOutputStream ops = new ExtByteArrayOutputStream();
                            yuv.compressToJpeg(new Rect(0, 0, yuv.getWidth(), yuv.getHeight()), 100, ops);
                            Bitmap bmp = BitmapFactory.decodeByteArray(ops.getByteArray(), 0, ops.getByteArray().length);
                            try {
                                ops.close();
                            } catch (IOException e) {
                                e.printStackTrace();
                            }

                            recognizeFace(BitmapEncoder.encode(bmp));
                        }
                        // Closes the screen if the attempt count has passed 3 while capture is
                        // still enabled.
                        if (faceAttemptCount > 3 && captureEnabled) {
                            finish();
                        }

                        // Drawing needs faceDrawHelper, which exists only after onCameraOpened.
                        // Each engine entry becomes a FaceInfo with its remaining fields set to
                        // zero or null.
                        if (faceRectView != null && faceDrawHelper != null) {
                            List<FaceInfo> faceRectInfoList = new ArrayList<>();
                            for (int i = 0; i < faceInfoList.size(); i++) {
                                faceRectInfoList.add(new FaceInfo(faceInfoList.get(i).a(), 0, 0, 0, null));
                            }
                            faceDrawHelper.draw(faceRectView, faceRectInfoList);
                        }
                    }
                }
            }

            @Override
            public void onCameraClosed() {
                Log.i("PreviewActivity", "onCameraClosed: ");

            }

            @Override
            public void onCameraError(Exception e) {
                Log.i("PreviewActivity", "onCameraError: " + e.getMessage());

            }
        };

        cameraController = new CameraController.CameraControllerBuilder().setPreviewViewSize(new Point(previewView.getMeasuredWidth(),
                previewView.getMeasuredHeight())).setRotation(getWindowManager().getDefaultDisplay().getRotation())
                .setCameraId(cameraFacing != null ? cameraFacing : 1).setMirror(false)
                .setPreviewView(previewView).setListener(cameraListener).build();

        cameraController.init();

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only request code 1 is handled. An empty grantResults array leaves allGranted true, so
        // the set-up also runs in that case.
        if (requestCode == 1) {
            boolean allGranted = true;
            for (int grantResult : grantResults) {
                allGranted &= grantResult == PackageManager.PERMISSION_GRANTED;
            }
            //权限通过后初始化
            if (allGranted) {
                initEngine();
                openCamera();

                if (cameraController != null) {
                    cameraController.start();
                }
            } else {
                Toast.makeText(getApplicationContext(), "permission denied!", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @Override
    public void onGlobalLayout() {
        // The listener removes itself first so set-up runs once per registration; activeEngine
        // registers it again after activation returns an accepted code.
        previewView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
        if (!hasPermissions(requiredPermissions)) {
            ActivityCompat.requestPermissions(this, requiredPermissions, 1);
        } else {
            initEngine();
            openCamera();
            cameraController.start();
        }
    }

    //=========自定义函数===========================

    public void recognizeFace(String base64Image) {
        // The count rises and capture is disabled before the request is sent, so the frame
        // callback sends nothing more until one of the callbacks answers.
        faceAttemptCount++;
        captureEnabled = false;
        retrofit2.Call<ResponseBody> call = MobileshieldApiCall.getFaceReconize(base64Image);
        SimpleRequest<JsonObject> request = new SimpleRequest<>(getApplication(), call, new NetCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject result) {
                ToastUtil.show(getActivity(), "");
                // A successful reply hides the loading indicator and returns RESULT_OK to the
                // caller.
                hideLoading();
                setResult(RESULT_OK);
                finish();
            }

            // Trace: requests one to four raise the count to 1, 2, 3 and 4. Failures one to three
            // re-enable capture so the next face frame is sent. After the fourth failure the count
            // is 4, which is over 3, so capture stays off and the screen closes with
            // RESULT_CANCELED.
            @Override
            public void onFailure(int errorCode, String errorDesc, JsonObject element) {
                captureEnabled = true;

                if (faceAttemptCount > 3) {
                    captureEnabled = false;
                    hideLoading();
                    ToastUtil.show(PreviewActivity.this, errorDesc);
                    setResult(RESULT_CANCELED);
                    finish();
                }
            }

        });
        request.call();
    }


    // 人脸激活部分
    public void activeEngine(final View view) {
        // Without the permissions it only requests them; activation happens on a later call.
        if (!hasPermissions(requiredPermissions)) {
            ActivityCompat.requestPermissions(this, requiredPermissions, 1);
            return;
        }

        // The view is made non-clickable until the activation result arrives, so repeated taps do
        // not start parallel activations.
        if (view != null) {
            view.setClickable(false);
        }
        // The activation call runs on the IO scheduler and its status is delivered on the main
        // thread, where views and toasts may be used.
        Observable.create((ObservableOnSubscribe<Integer>) emitter -> emitter.onNext(new FaceEngine().a(PreviewActivity.this, "", "")))
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Integer>() {
            @Override
            public void onSubscribe(Disposable d) {

            }

            @Override
            public void onNext(Integer activeCode) {
                // Codes 0 and 90114 both re-register the layout listener, so onGlobalLayout
                // repeats the permission check and camera set-up on a later layout pass. Any other
                // code shows a toast and closes the screen.
                if (activeCode.intValue() == 0) {
                    previewView.getViewTreeObserver().addOnGlobalLayoutListener(PreviewActivity.this);
                } else if (activeCode.intValue() == 90114) {
                    previewView.getViewTreeObserver().addOnGlobalLayoutListener(PreviewActivity.this);
                } else {
                    ToastUtil.show(getActivity(), "");
                    finish();
                }
                if (view != null) {
                    view.setClickable(true);
                }
            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onComplete() {

            }
        });
    }

}
