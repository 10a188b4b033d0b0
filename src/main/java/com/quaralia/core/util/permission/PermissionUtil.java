/*
 * Checks whether permissions are granted, asks for them, and opens this app's system settings
 * page. Requests made with REQUEST_CODE can be told apart when their result comes back.
 */
package com.quaralia.core.util.permission;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

/**
 * The runtime permissions the app asks for.
 */
public class PermissionUtil {
    public static final String[] PERMISSIONS = {Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE};
    public static final int REQUEST_CODE = 100;

    public static boolean hasPermissions(Context context, String[] permissions) {
        // Stops at the first permission not granted, and an empty array counts as all granted.
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    public static void requestPermissions(Context context, String[] permissions, int requestCode) {
        // The context must be an Activity or the cast throws, and the answer comes to that
        // activity's onRequestPermissionsResult with requestCode.
        ActivityCompat.requestPermissions((Activity) context, permissions, requestCode);
    }

    public static void openAppSettings(Activity activity) {
        // The package URI points the details screen at this app.
        activity.startActivity(new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", activity.getPackageName(), null)));
    }
}
