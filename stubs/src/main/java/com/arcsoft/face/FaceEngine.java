package com.arcsoft.face;

import android.content.Context;
import android.graphics.Rect;

import java.util.List;

/**
 * Stand-in for the ArcFace engine (obfuscated names kept), a device-bound library that cannot be
 * had. Activation is kept per process (the first answers 0, later ones "already activated");
 * init, version and uninit answer; a face is a region of the frame's luma clearly brighter than
 * the frame's mean, found as the bounding box of those pixels when it covers a fair part of the
 * frame.
 */
public class FaceEngine {
    public static final int MERR_ASF_ALREADY_ACTIVATED = 90114;
    private static final int MERR_ASF_NOT_INIT = 90116;
    private static boolean activated;
    private boolean initialized;

    /** activeOnline(context, appId, sdkKey). */
    public int a(Context context, String appId, String sdkKey) {
        synchronized (FaceEngine.class) {
            if (activated) {
                return MERR_ASF_ALREADY_ACTIVATED;
            }
            activated = true;
            return 0;
        }
    }

    /** init(context, detectMode, orientPriority, scale, maxFaceNum, combinedMask). */
    public int a(Context context, long detectMode, int orientPriority, int scale, int maxFaceNum, int combinedMask) {
        initialized = true;
        return 0;
    }

    /** getVersion. */
    public int a(g version) {
        version.version = "stand-in 1.0";
        return 0;
    }

    /** unInit. */
    public int a() {
        initialized = false;
        return 0;
    }

    /** detectFaces(nv21, width, height, format, faces). */
    public int a(byte[] nv21, int width, int height, int format, List<d> faces) {
        if (!initialized) {
            return MERR_ASF_NOT_INIT;
        }
        faces.clear();
        long sum = 0;
        for (int i = 0; i < width * height; i++) {
            sum += nv21[i] & 0xff;
        }
        int threshold = (int) (sum / (width * height)) + 48;
        int left = width, top = height, right = -1, bottom = -1, count = 0;
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                if ((nv21[y * width + x] & 0xff) > threshold) {
                    left = Math.min(left, x);
                    right = Math.max(right, x);
                    top = Math.min(top, y);
                    bottom = Math.max(bottom, y);
                    count++;
                }
            }
        }
        if (count * 25 >= width * height) {
            faces.add(new d(new Rect(left, top, right + 1, bottom + 1)));
        }
        return 0;
    }

    /** process(nv21, width, height, format, faces, mask): age, gender, angle and liveness of the faces. */
    public int a(byte[] nv21, int width, int height, int format, List<d> faces, int mask) {
        return initialized && !faces.isEmpty() ? 0 : MERR_ASF_NOT_INIT;
    }
}
