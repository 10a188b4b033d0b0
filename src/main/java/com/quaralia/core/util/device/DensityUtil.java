/*
 * Converts dp to whole pixels at the screen's density, rounding to the nearest pixel.
 */
package com.quaralia.core.util.device;

import android.content.Context;

/**
 * dp to pixels.
 */
public class DensityUtil {
    public static int dipToPx(Context context, float dp) {
        // At density 2.75, 10dp gives 27.5, plus 0.5 truncates to 28.
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int dp2px(Context context, int dp) {
        return dipToPx(context, dp);
    }
}
