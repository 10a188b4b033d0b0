/*
 * Measures and deletes directory trees by walking them recursively, formats byte counts for
 * display, and hands a file to an app that views its type. getFolderSize and deleteFolder both
 * take a null listFiles result as a leaf, so they work on plain files as well as on folders.
 */
package com.quaralia.core.util.file;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.MimeTypeMap;

import java.io.File;
import java.text.DecimalFormat;

/**
 * File sizes, folder removal and opening a file in another app.
 */
public class FileUtil {
    public static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        // listFiles is null for a plain file, so the file's own length is its size.
        File[] children = file.listFiles();
        if (children == null) {
            return file.length();
        }
        long size = 0;
        for (File child : children) {
            size += getFolderSize(child);
        }
        return size;
    }

    /** A size as a number and a one-letter unit: 0B, 512B, 1.5K, 2.25M, 1G. */
    public static String formatSize(long size) {
        String[] units = {"B", "K", "M", "G", "T"};
        double value = size;
        int unit = 0;
        // Divides by 1024 until the value is below 1024 or the unit is T: 1536 gives 1.5K and
        // 2359296 gives 2.25M, while sizes past T just show a larger number of T.
        while (value >= 1024 && unit < units.length - 1) {
            value /= 1024;
            unit++;
        }
        return new DecimalFormat("0.##").format(value) + units[unit];
    }

    public static String formatFileSize(long size) {
        return formatSize(size);
    }

    /** Deletes the folder's content, and the folder itself. */
    public static void deleteFolder(File file) {
        if (file == null) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                // Children are deleted first, since a folder must be empty before delete can
                // remove it.
                deleteFolder(child);
            }
        }
        file.delete();
    }

    public static void openFile(Activity activity, File file) {
        String extension = MimeTypeMap.getFileExtensionFromUrl(file.getName());
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(extension);
        Intent intent = new Intent(Intent.ACTION_VIEW).setDataAndType(Uri.fromFile(file), type == null ? "*/*" : type);
        activity.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_GRANT_READ_URI_PERMISSION));
    }
}
