/*
 * Horizontal progress dialog whose maximum is fixed at 100, so progress is a percentage.
 * setProgressValue also rewrites the number text to show the amount done and the total, in the
 * caller's unit.
 */
package com.quaralia.ui.widget.dialog.progress;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * A download's progress, in percent of a total size given in the unit the caller shows.
 */
public class DownloadProgressDialog extends ProgressDialog {
    public DownloadProgressDialog(Context context) {
        super(context);
        setProgressStyle(STYLE_HORIZONTAL);
        setMax(100);
    }

    public void resetProgress() {
        setIndeterminate(false);
        setProgress(0);
    }

    public void setProgressValue(int progress, double totalSize) {
        // With progress 40, totalSize 25.0 and max 100, the text reads 10.00 / 25.00. Both numbers
        // use two decimals in the default locale's format.
        setProgressNumberFormat(String.format("%.2f", totalSize * progress / getMax()) + " / " + String.format("%.2f", totalSize));
        setProgress(progress);
    }

    public void setIndeterminateMode(boolean indeterminate) {
        setIndeterminate(indeterminate);
    }

    public int getMaxProgress() {
        return getMax();
    }
}
