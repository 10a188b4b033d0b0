/*
 * Shows short toasts through the application context; showToast only forwards to show.
 */
package com.quaralia.ui.widget.toast;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

/**
 * Short toasts; an empty text shows none.
 */
public class ToastUtil {
    public static void show(Context context, String msg) {
        // A null context or a null or empty message shows nothing instead of failing.
        if (context != null && !TextUtils.isEmpty(msg)) {
            Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
        }
    }

    public static void showToast(Context context, String msg) {
        show(context, msg);
    }
}
