package com.quaralia.app.util;

import android.Manifest;
import android.app.Activity;
import android.hardware.Camera;
import android.os.Looper;

import com.quaralia.app.R;
import com.quaralia.app.Session;
import com.quaralia.app.Wait;
import com.quaralia.app.view.MainActivity;
import com.quaralia.app.view.MobileshieldApplySuccessActivity;
import com.quaralia.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

/** The face check: camera frames with a face go to the server, whose answer ends the screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = YuvJpegShadow.class)
public class PreviewActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        Session.smsLogin(server, "13800000001");
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(1, front); // the device's front camera
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static PreviewActivity open() {
        PreviewActivity preview = Robolectric.setupActivity(PreviewActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return preview;
    }

    /** A dark frame with a bright block, a face, at the given cell of a 4 x 4 grid. */
    private static void frame(PreviewActivity preview, int column, int row) {
        Camera camera = ReflectionHelpers.getField(ReflectionHelpers.getField(preview, "cameraController"), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        byte[] nv21 = new byte[size.width * size.height * 3 / 2];
        for (int i = 0; i < nv21.length; i++) {
            int x = i % size.width * 4 / size.width, y = i / size.width * 4 / size.height;
            nv21[i] = (byte) (i >= size.width * size.height ? 128 : x >= column && x <= column + 1 && y >= row && y <= row + 1 ? 220 : 30);
        }
        shadowOf(camera).invokePreviewCallback(nv21);
    }

    @Test
    public void knownFaceClosesTheCheckWithOk() {
        PreviewActivity preview = open();
        frame(preview, 1, 1);
        Wait.until(preview::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
    }

    @Test
    public void otherFaceIsTriedFourTimesThenCancelled() {
        PreviewActivity preview = open();
        for (int attempt = 1; attempt <= 4; attempt++) {
            frame(preview, 0, 0);
            int sent = attempt;
            Wait.until(() -> preview.isFinishing() || preview.captureEnabled && preview.faceAttemptCount == sent);
        }
        Wait.until(() -> "人脸比对失败".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(Activity.RESULT_CANCELED, shadowOf(preview).getResultCode());
    }

    @Test
    public void refusedCameraIsToldAndActivationKeepsTheCheck() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        PreviewActivity preview = open();
        preview.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        assertEquals("permission denied!", ShadowToast.getTextOfLatestToast());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        preview.activeEngine(null);
        preview.activeEngine(null);
        Wait.until(() -> {
            preview.findViewById(R.id.texture_preview).requestLayout(); // the next layout runs the check again
            return ReflectionHelpers.getField(preview, "cameraController") != null;
        });
        assertFalse(preview.isFinishing());
    }

    @Test
    public void applySuccessGoesBackToTheModuleHome() {
        MobileshieldApplySuccessActivity success = Robolectric.setupActivity(MobileshieldApplySuccessActivity.class);
        success.findViewById(R.id.btn_backhome).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
    }
}
