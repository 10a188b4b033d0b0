/*
 * Sizes and clears the app's external cache directory through FileUtil, looking the directory up
 * from the application context on each call; the size comes back as formatted text.
 */
package com.quaralia.core.util.common;

import com.quaralia.core.application.AppLogoutManager;
import com.quaralia.core.util.file.FileUtil;

import java.io.File;

/**
 * The app's file cache on external storage.
 */
public class CacheManager {
    private static File dir() {
        return AppLogoutManager.getContext().getExternalCacheDir();
    }

    public static String getCacheSize() {
        return FileUtil.formatSize(FileUtil.getFolderSize(dir()));
    }

    public static void clearCache() {
        FileUtil.deleteFolder(dir());
    }
}
