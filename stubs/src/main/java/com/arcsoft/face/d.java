package com.arcsoft.face;

import android.graphics.Rect;

/**
 * Stand-in for a face the engine found (obfuscated name kept): a() is where it is.
 */
public class d {
    private Rect rect;

    public Rect a() {
        return rect;
    }
}
