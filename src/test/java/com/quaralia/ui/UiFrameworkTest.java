/*
 * Covers three UI pieces on their own. LASecretActivity loads the bundled privacy page under its
 * title and finishes on the back button. AlertDialogHelper.showConfirm runs the given listener
 * when the positive button is clicked. ScanCaptureActivity decodes a QR code from camera preview
 * frames fed through ShadowCamera and returns the text as its result.
 */
package com.quaralia.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.quaralia.app.R;
import com.quaralia.app.project.view.LASecretActivity;
import com.quaralia.ui.component.scan.ScanCaptureActivity;
import com.quaralia.ui.widget.dialog.AlertDialogHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class UiFrameworkTest {

    @Test
    public void secretPageShowsThePolicyUnderItsTitle() {
        LASecretActivity activity = Robolectric.setupActivity(LASecretActivity.class);
        WebView web = (WebView) activity.findViewById(R.id.wv_secret);
        assertEquals("file:///android_asset/secret.html", shadowOf(web).getLastLoadedUrl());
        assertEquals(activity.getString(R.string.privacy_title1), ((TextView) activity.findViewById(R.id.nb_title)).getText().toString());
        activity.findViewById(R.id.nb_left).performClick();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void confirmDialogCallsItsListener() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        List<Integer> clicks = new ArrayList<>();
        DialogInterface.OnClickListener ok = (d, which) -> clicks.add(which);
        AlertDialog dialog = AlertDialogHelper.showConfirm(activity, "msg", ok, null);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the looper lets the click reach the listener before the count is checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, clicks.size());
    }

    @Test
    public void scannerReturnsTheTextOfAQrFrame() throws Exception {
        ActivityController<ScanCaptureActivity> controller = Robolectric.buildActivity(ScanCaptureActivity.class).setup();
        // The activity's camera field is read by reflection so the test can push preview frames
        // through its shadow.
        Camera opened = ReflectionHelpers.getField(controller.get(), "camera");
        ShadowCamera camera = shadowOf(opened);
        Camera.Size size = opened.getParameters().getPreviewSize();
        // A YUV 4:2:0 frame is width × height × 3 / 2 bytes, a full luminance plane plus half as
        // many chroma bytes; a 640 by 480 preview gives 460800. An all-zero frame holds no code,
        // so the activity must stay open.
        camera.invokePreviewCallback(new byte[size.width * size.height * 3 / 2]);
        assertTrue(!controller.get().isFinishing());

        // The code is drawn as a square with the preview's height as its side, so it fits inside
        // the frame's width.
        BitMatrix qr = new QRCodeWriter().encode("https://example.test/qr?id=42", BarcodeFormat.QR_CODE, size.height, size.height);
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        // Only the luminance plane is filled: dark modules become 0, while light modules and the
        // columns right of the square become 255.
        for (int y = 0; y < size.height; y++) {
            for (int x = 0; x < size.width; x++) {
                frame[y * size.width + x] = (byte) (x < size.height && qr.get(x, y) ? 0 : 255);
            }
        }
        // This frame decodes, so the activity sets RESULT_OK and puts the encoded text under
        // SCAN_RESULT.
        camera.invokePreviewCallback(frame);
        Intent result = shadowOf(controller.get()).getResultIntent();
        assertEquals(Activity.RESULT_OK, shadowOf(controller.get()).getResultCode());
        assertEquals("https://example.test/qr?id=42", result.getStringExtra(ScanCaptureActivity.SCAN_RESULT));
    }
}
