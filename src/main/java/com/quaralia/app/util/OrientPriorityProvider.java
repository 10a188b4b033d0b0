package com.quaralia.app.util;

import android.content.Context;
import android.content.res.Configuration;

/**
 * The orientation the face engine looks for faces in first: upright in portrait, turned a
 * quarter in landscape (the engine's orientation codes 1 and 2).
 */
public class OrientPriorityProvider {
    public static int getCode(Context context) {
        return context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? 2 : 1;
    }
}
