package com.quaralia.app.model;

import android.graphics.Rect;

/**
 * A face found in a frame: where it is, and its age, gender, liveness and 3D angle when known.
 */
public class FaceInfo {
    public Rect rect;
    public int age;
    public int gender;
    public int liveness;
    public Object angle;

    public FaceInfo(Rect rect, int age, int gender, int liveness, Object angle) {
        this.rect = rect;
        this.age = age;
        this.gender = gender;
        this.liveness = liveness;
        this.angle = angle;
    }
}
