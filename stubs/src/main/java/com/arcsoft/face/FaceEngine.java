package com.arcsoft.face;

import android.content.Context;

import java.util.List;

/**
 * Stand-in for the ArcFace engine (obfuscated names kept), a licensed, device-bound library that
 * cannot be had, and no licence for it either: its online activation always refuses, whatever the
 * app id and key, and an engine that was not activated does not init, so it finds no face and
 * processes no frame.
 */
public class FaceEngine {
    private static final int MERR_ASF_ACTIVATION_REFUSED = 90115;
    private static final int MERR_ASF_NOT_INIT = 90116;
    private static final int MERR_ASF_NOT_ACTIVATED = 90117;

    /** activeOnline(context, appId, sdkKey). */
    public int a(Context context, String appId, String sdkKey) {
        return MERR_ASF_ACTIVATION_REFUSED;
    }

    /** init(context, detectMode, orientPriority, scale, maxFaceNum, combinedMask). */
    public int a(Context context, long detectMode, int orientPriority, int scale, int maxFaceNum, int combinedMask) {
        return MERR_ASF_NOT_ACTIVATED;
    }

    /** getVersion. */
    public int a(g version) {
        version.version = "stand-in 1.0";
        return 0;
    }

    /** unInit. */
    public int a() {
        return MERR_ASF_NOT_INIT;
    }

    /** detectFaces(nv21, width, height, format, faces). */
    public int a(byte[] nv21, int width, int height, int format, List<d> faces) {
        return MERR_ASF_NOT_INIT;
    }

    /** process(nv21, width, height, format, faces, mask). */
    public int a(byte[] nv21, int width, int height, int format, List<d> faces, int mask) {
        return MERR_ASF_NOT_INIT;
    }
}
