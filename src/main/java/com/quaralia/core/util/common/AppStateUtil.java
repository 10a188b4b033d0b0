/*
 * Reports whether this process is in the foreground or visible by reading its own importance from
 * ActivityManager; lower importance values rank higher, so the foreground counts as well.
 */
package com.quaralia.core.util.common;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Whether the app runs in the foreground.
 */
public class AppStateUtil {
    public static boolean isActive(Context context) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo();
        ActivityManager.getMyMemoryState(info);
        return info.importance <= ActivityManager.RunningAppProcessInfo.IMPORTANCE_VISIBLE;
    }
}
