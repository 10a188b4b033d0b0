/*
 * An overlay view that keeps a list of face rectangles and draws them as green, four-pixel
 * outlines. Callers replace a frame's faces with clearFaceInfo followed by addFaceInfo, and
 * postInvalidate schedules the redraw from any thread.
 */
package com.quaralia.app.widget.arcface;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/**
 * Draws a frame around each face found, over the camera preview.
 */
public class FaceRectView extends View {
    private final List<Rect> faces = new ArrayList<>();
    private final Paint paint = new Paint();

    public FaceRectView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(Color.GREEN);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
    }

    public void clearFaceInfo() {
        faces.clear();
        postInvalidate();
    }

    public void addFaceInfo(List<Rect> rects) {
        // Appends to what is already there, so without clearFaceInfo first the earlier frames stay
        // drawn.
        faces.addAll(rects);
        postInvalidate();
    }

    public List<Rect> getFaces() {
        // Returns the list itself, not a copy.
        return faces;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        for (Rect face : faces) {
            // Rectangles are drawn as given, in this view's coordinates, with no scaling.
            canvas.drawRect(face, paint);
        }
    }
}
