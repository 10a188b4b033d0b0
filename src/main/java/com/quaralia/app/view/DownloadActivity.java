/*
 * Builds the target file from the download folder and a name, taken from the filename extra or
 * else from the URL's last path segment. It then either offers the file for opening, downloads it
 * at once, or waits for the button. The download runs through OkDownload into that folder and
 * moves the progress bar in percent. On completion the button becomes an open button, and with
 * autoOpen the file opens right away; on failure the button is enabled again and a toast reports
 * the error.
 */
package com.quaralia.app.view;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.liulishuo.okdownload.DownloadTask;
import com.liulishuo.okdownload.core.cause.EndCause;
import com.liulishuo.okdownload.core.listener.DownloadListener1;
import com.liulishuo.okdownload.core.listener.assist.Listener1Assist;
import com.quaralia.app.R;
import com.quaralia.core.util.common.StorageUtil;
import com.quaralia.core.util.file.FileUtil;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import java.io.File;

/**
 * Downloads a file into the download folder and opens it. A file already there is opened
 * unless reDownload; autoStart downloads at once, else on the button; autoOpen opens it when done.
 */
public class DownloadActivity extends FrmBaseActivity {
    /**
     * The one file this screen downloads and opens; it is fixed in onCreate and used by every
     * later step.
     */
    private File file;
    private ProgressBar progress;
    private Button button;

    /**
     * reDownload deletes an existing copy first, autoOpen opens the file when a download
     * completes, and autoStart starts downloading without a tap.
     */
    public static void go(Context context, String url, String fileName, String type, boolean reDownload, boolean autoOpen, boolean autoStart) {
        context.startActivity(new Intent(context, DownloadActivity.class).putExtra("url", url).putExtra("filename", fileName)
                .putExtra("type", type).putExtra("redownload", reDownload).putExtra("autoopen", autoOpen).putExtra("autostart", autoStart));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.download_activity);
        setTitle(getString(R.string.download_title));
        String url = getIntent().getStringExtra("url");
        String name = getIntent().getStringExtra("filename");
        // The filename extra wins; only an empty one falls back to the URL's last segment, so
        // .../docs/report.pdf gives report.pdf.
        file = new File(StorageUtil.getDownloadPath(), TextUtils.isEmpty(name) ? Uri.parse(url).getLastPathSegment() : name);
        ((TextView) findViewById(R.id.tv_file_name)).setText(file.getName());
        progress = (ProgressBar) findViewById(R.id.pb_download);
        button = (Button) findViewById(R.id.btn_download);
        // Deleting before the exists check is what makes reDownload fetch the file again instead
        // of opening the old copy.
        if (getIntent().getBooleanExtra("redownload", false)) {
            file.delete();
        }
        // There are three ways in: an existing file is offered for opening, autostart downloads
        // now, and otherwise the button starts the download.
        if (file.exists()) {
            showOpen();
        } else if (getIntent().getBooleanExtra("autostart", false)) {
            download(url);
        } else {
            button.setOnClickListener(v -> download(url));
        }
    }

    private void download(String url) {
        // Disabled so a second tap cannot queue a second task while this one runs; it is enabled
        // again only on failure or through showOpen.
        button.setEnabled(false);
        // OkDownload writes into the file's parent folder under the file's own name, so the result
        // lands exactly at file.
        new DownloadTask.Builder(url, file.getParentFile()).setFilename(file.getName()).build().enqueue(new DownloadListener1() {
            // Start, retry and connect need no UI; only progress and end drive the screen.
            @Override
            public void taskStart(DownloadTask task, Listener1Assist.Listener1Model model) {
            }

            @Override
            public void retry(DownloadTask task, com.liulishuo.okdownload.core.cause.ResumeFailedCause cause) {
            }

            @Override
            public void connected(DownloadTask task, int blockCount, long currentOffset, long totalLength) {
            }

            @Override
            public void progress(DownloadTask task, long currentOffset, long totalLength) {
                // Percent of the known length: 5 MB of 20 MB gives 5e6 * 100 / 2e7 = 25.
                // Multiplying before dividing keeps the long math from truncating to 0, and with
                // no length reported (0 or less) the bar shows 0.
                progress.setProgress(totalLength > 0 ? (int) (currentOffset * 100 / totalLength) : 0);
            }

            @Override
            public void taskEnd(DownloadTask task, EndCause cause, Exception realCause, Listener1Assist.Listener1Model model) {
                // Only COMPLETED counts as success; every other end cause is handled as a failure.
                if (cause == EndCause.COMPLETED) {
                    // Forced to 100 so the bar is full whatever the last progress report was.
                    progress.setProgress(100);
                    showOpen();
                    // The autoopen flag is read from the intent only when the download completes.
                    if (getIntent().getBooleanExtra("autoopen", false)) {
                        FileUtil.openFile(DownloadActivity.this, file);
                    }
                } else {
                    // Re-enabled with whatever click action it already had.
                    button.setEnabled(true);
                    toast(getString(R.string.download_error));
                }
            }
        });
    }

    /**
     * Turns the button into an open button for the same file; used both for a file that is already
     * present and after a completed download.
     */
    private void showOpen() {
        button.setText(R.string.download_open);
        button.setEnabled(true);
        button.setOnClickListener(v -> FileUtil.openFile(this, file));
    }
}
