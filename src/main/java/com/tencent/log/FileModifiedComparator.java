/*
 * Comparator that orders files by last-modified time, oldest first.
 */
package com.tencent.log;

import java.io.File;
import java.util.Comparator;

final class FileModifiedComparator implements Comparator<File> {

	/**
	 * 按照最后修改时间从早到晚排序
	 */
    FileModifiedComparator(LogFileCleaner logFileCleaner)
    {

    }

	@Override
    public final int compare(File file1, File file2)
    {
        // Comparing instead of subtracting keeps the difference of two long timestamps from
        // overflowing an int result.
        if (file1.lastModified() > file2.lastModified())
        {
        	return 1;
        }
        else if (file1.lastModified() < file2.lastModified())
        {
        	return -1;
        }
        else
        {
            // Equal modification times give 0, so those files keep no defined order between them.
            return 0;
        }
    }

}
