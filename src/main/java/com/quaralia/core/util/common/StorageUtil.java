package com.quaralia.core.util.common;

import com.quaralia.core.application.AppLogoutManager;

import java.io.File;

/**
 * Where the app keeps its files.
 */
public class StorageUtil {
    /** The download folder, made when missing, ending with a separator. */
    public static String getDownloadPath() {
        File dir = new File(AppLogoutManager.getContext().getExternalFilesDir(null), "download");
        dir.mkdirs();
        return dir.getAbsolutePath() + File.separator;
    }
}
