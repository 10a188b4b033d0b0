/*
 * Holds fixed preview and view geometry and, for each list of detected faces, maps every face
 * rectangle from preview-frame pixels to view pixels, then hands them to FaceRectView together.
 * All settings are final, so a change of preview size, view size, orientation or mirroring needs a
 * new helper.
 */
package com.quaralia.app.util;

import android.graphics.Rect;

import com.quaralia.app.model.FaceInfo;
import com.quaralia.app.widget.arcface.FaceRectView;

import java.util.ArrayList;
import java.util.List;

/**
 * Turns faces found in a preview frame into places on the preview view: rotated as the display
 * shows the camera, scaled to the view, and mirrored for a mirrored front camera.
 */
public class FaceDrawHelper {
    /**
     * Sizes are in pixels: preview is the camera frame, view the on-screen FaceRectView.
     * displayOrientation is expected as 0, 90, 180 or 270; other values fall to the unrotated
     * case.
     */
    private final int previewWidth, previewHeight, viewWidth, viewHeight, displayOrientation, cameraId;
    private final boolean isMirror;

    public FaceDrawHelper(int previewWidth, int previewHeight, int viewWidth, int viewHeight, int displayOrientation,
                          int cameraId, boolean isMirror) {
        this.previewWidth = previewWidth;
        this.previewHeight = previewHeight;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        this.displayOrientation = displayOrientation;
        this.cameraId = cameraId;
        this.isMirror = isMirror;
    }

    /**
     * Rectangles are collected first, so the view gets all of the frame's faces in a single
     * addFaceInfo call.
     */
    public void draw(FaceRectView view, List<FaceInfo> faces) {
        List<Rect> rects = new ArrayList<>();
        for (FaceInfo face : faces) {
            rects.add(adjust(face.rect));
        }
        view.addFaceInfo(rects);
    }

    private Rect adjust(Rect r) {
        // At 90 or 270 degrees the frame's width lies along the view's height, so the scale
        // factors swap their divisors.
        boolean turned = displayOrientation % 180 == 90;
        // Example: preview 640x480, view 1080x1440, displayOrientation 90 gives sx = 1080/480 =
        // 2.25 and sy = 1440/640 = 2.25.
        float sx = (float) viewWidth / (turned ? previewHeight : previewWidth);
        float sy = (float) viewHeight / (turned ? previewWidth : previewHeight);
        Rect rect;
        switch (displayOrientation) {
            case 90:
                // Quarter turn: a frame point (x, y) lands at (previewHeight - y, x); with
                // previewHeight 480, rect (100,50,200,150) becomes (330,100,430,200).
                rect = new Rect(previewHeight - r.bottom, r.left, previewHeight - r.top, r.right);
                break;
            case 180:
                // Half turn: both axes flip within the frame.
                rect = new Rect(previewWidth - r.right, previewHeight - r.bottom, previewWidth - r.left, previewHeight - r.top);
                break;
            case 270:
                // Three-quarter turn: a frame point (x, y) lands at (y, previewWidth - x).
                rect = new Rect(r.top, previewWidth - r.right, r.bottom, previewWidth - r.left);
                break;
            default:
                rect = new Rect(r);
        }
        // Scaling comes after rotation, because the rotated rect is already in the turned frame's
        // axes; the casts truncate. Continuing the example, (330,100,430,200) times 2.25 gives
        // (742,225,967,450).
        rect = new Rect((int) (rect.left * sx), (int) (rect.top * sy), (int) (rect.right * sx), (int) (rect.bottom * sy));
        if (isMirror) {
            // Only left and right flip across the view width, and left stays below right: with
            // width 1080, (742,225,967,450) becomes (113,225,338,450).
            rect = new Rect(viewWidth - rect.right, rect.top, viewWidth - rect.left, rect.bottom);
        }
        return rect;
    }
}
