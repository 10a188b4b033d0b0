/*
 * Activity that scans QR codes from the live camera preview. onResume opens the camera and starts
 * frames. surfaceCreated attaches the preview display. Each frame is tried with a QR reader, and
 * the first success sets the result and finishes. onPause stops the preview and releases the
 * camera, so the camera is held only while the screen is in front.
 */
package com.quaralia.ui.component.scan;

import android.app.Activity;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.SurfaceHolder;
import android.view.SurfaceView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.quaralia.app.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import java.io.IOException;

/**
 * QR scanner: decodes the camera's preview frames and returns the first code's text as
 * SCAN_RESULT with RESULT_OK.
 */
public class ScanCaptureActivity extends FrmBaseActivity implements Camera.PreviewCallback, SurfaceHolder.Callback {
    /**
     * Callers compare this code in onActivityResult to pick out the scan result.
     */
    public static final int REQUEST_CODE = 0x5C;
    public static final String SCAN_RESULT = "scan_result";

    private Camera camera;

    public static void go(Activity activity) {
        activity.startActivityForResult(new Intent(activity, ScanCaptureActivity.class), REQUEST_CODE);
    }

    public static void go(Fragment fragment) {
        // The result is delivered to the fragment's own onActivityResult.
        fragment.startActivityForResult(new Intent(fragment.getContext(), ScanCaptureActivity.class), REQUEST_CODE);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.scan_capture_activity);
        setTitle(getString(R.string.scan_title));
        ((SurfaceView) findViewById(R.id.scan_preview)).getHolder().addCallback(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        try {
            // Opens the first back-facing camera. It throws a RuntimeException when there is none
            // or it is in use, and then the screen shows a message and closes.
            camera = Camera.open();
        } catch (RuntimeException e) {
            toast(getString(R.string.scan_no_camera));
            finish();
            return;
        }
        // From here each preview frame arrives in onPreviewFrame.
        camera.setPreviewCallback(this);
        camera.startPreview();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (camera != null) {
            // The callback is removed before release, so no frame is delivered to a released
            // camera.
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            // Cleared so that surfaceCreated and a later onPause skip a camera that is gone.
            camera = null;
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        try {
            if (camera != null) {
                camera.setPreviewDisplay(holder);
            }
        } catch (IOException e) {
            toast(e.getMessage());
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
    }

    /** A preview frame in the camera's default NV21 format, whose first plane is luminance. */
    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Camera.Size size = camera.getParameters().getPreviewSize();
        // The whole frame is used, with no crop and no mirroring (reverseHorizontal is false).
        PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(data, size.width, size.height, 0, 0,
                size.width, size.height, false);
        try {
            // decode throws a ReaderException when the frame holds no readable code.
            String text = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(source))).getText();
            // Stops further frames, so the result is set and finish runs only once.
            camera.setPreviewCallback(null);
            setResult(RESULT_OK, new Intent().putExtra(SCAN_RESULT, text));
            finish();
        } catch (ReaderException e) {
            // no code in this frame: wait for the next one
        }
    }
}
