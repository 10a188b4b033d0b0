package com.tencent.log;

import java.io.File;
import java.util.Arrays;

/**
 * Keeps the newest log files, a week's, and deletes the older ones.
 */
class LogFileCleaner {
    static final int KEPT = 7;

    void clean(File folder) {
        File[] files = folder.listFiles();
        if (files == null || files.length <= KEPT) {
            return;
        }
        Arrays.sort(files, new FileModifiedComparator(this));
        for (int i = 0; i < files.length - KEPT; i++) {
            files[i].delete();
        }
    }
}
