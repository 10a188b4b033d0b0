/*
 * Tests PreviewActivity's face check after an SMS login against a fresh StubServer. A generated
 * picture goes to recognizeFace, and the server's answer finishes the screen either with RESULT_OK
 * or, after repeated mismatches, with RESULT_CANCELED and a toast. Further tests check the running
 * camera preview through reflection, the camera-denied toast, and the back-home button of the
 * apply-success screen. GraphicsMode NATIVE makes the Bitmap and Canvas drawing produce real
 * pixels.
 */
package com.quaralia.app.util;

import android.Manifest;
import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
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
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The face check behind the engine's licence: a picture goes to the server, whose answer ends the screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class PreviewActivityTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        Session.smsLogin(server, "13800000001");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /** A dark picture with a bright block, a face, at the given cell of a 4 x 4 grid. */
    private static String face(int cell) {
        // At 64 x 64 each cell is 16 pixels. The same index sets x and y, so the 32 x 32 block
        // sits on the diagonal: cell 1 spans 16 to 48 on both axes, and cell 0 spans 0 to 32.
        Bitmap picture = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(picture);
        canvas.drawColor(Color.rgb(30, 30, 30));
        // clipRect limits the second drawColor to the block and leaves the dark background
        // elsewhere.
        canvas.clipRect(cell * 16, cell * 16, cell * 16 + 32, cell * 16 + 32);
        canvas.drawColor(Color.rgb(220, 220, 220));
        return BitmapEncoder.encode(picture);
    }

    @Test
    public void keptFaceClosesTheCheckWithOk() {
        PreviewActivity preview = Robolectric.setupActivity(PreviewActivity.class);
        shadowOf(Looper.getMainLooper()).idle(); // laid out, with the camera permission granted
        // cameraController and its camera field are private, so they are read through
        // ReflectionHelpers to check the shadow camera is previewing.
        Object controller = ReflectionHelpers.getField(preview, "cameraController");
        assertTrue(shadowOf((Camera) ReflectionHelpers.getField(controller, "camera")).isPreviewing());
        // The test expects the block at cell 1 to be accepted, finishing with RESULT_OK.
        preview.recognizeFace(face(1));
        Wait.until(preview::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(preview).getResultCode());
    }

    @Test
    public void otherFaceIsTriedFourTimesThenCancelled() {
        PreviewActivity preview = Robolectric.setupActivity(PreviewActivity.class);
        // Three tries with face(0) must each re-enable capture and leave the screen open. The
        // fourth try finishes it with the face-comparison-failed toast and RESULT_CANCELED.
        for (int attempt = 1; attempt <= 3; attempt++) {
            preview.recognizeFace(face(0));
            Wait.until(() -> preview.captureEnabled);
        }
        assertFalse(preview.isFinishing());
        preview.recognizeFace(face(0));
        Wait.until(preview::isFinishing);
        assertEquals("人脸比对失败", ShadowToast.getTextOfLatestToast());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(preview).getResultCode());
    }

    @Test
    public void refusedCameraIsTold() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        PreviewActivity preview = Robolectric.setupActivity(PreviewActivity.class);
        // Request code 1 with a denied camera result must show the "permission denied!" toast.
        preview.onRequestPermissionsResult(1, new String[]{Manifest.permission.CAMERA}, new int[]{-1});
        assertEquals("permission denied!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void applySuccessGoesBackToTheModuleHome() {
        MobileshieldApplySuccessActivity success = Robolectric.setupActivity(MobileshieldApplySuccessActivity.class);
        success.findViewById(R.id.btn_backhome).performClick();
        // The looper is drained before reading the MainActivity intent that the back-home click
        // starts.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), shadowOf(success).getNextStartedActivity().getComponent().getClassName());
    }
}
