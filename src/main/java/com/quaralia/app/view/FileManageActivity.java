/*
 * Lists the entries of one folder by name: the folder from the path extra, or the download folder
 * when that is empty. A tap either opens the file or, when the screen was started by the go
 * variant that asks for a result, finishes with the file's absolute path under "path". A missing,
 * unreadable or empty folder shows the empty status page.
 */
package com.quaralia.app.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quaralia.app.R;
import com.quaralia.core.util.common.StorageUtil;
import com.quaralia.core.util.file.FileUtil;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The files of a folder, the download folder unless told: a click opens a file, or, when started
 * for a result, returns its path as "path".
 */
public class FileManageActivity extends FrmBaseActivity {

    /**
     * Opens the download folder under the default title.
     */
    public static void go(Context context) {
        go(context, null, null);
    }

    public static void go(Context context, String path, String title) {
        context.startActivity(new Intent(context, FileManageActivity.class).putExtra("path", path).putExtra("title", title));
    }

    /**
     * Select mode browses the download folder, as no path extra is passed.
     */
    public static void go(Activity activity, int requestCode) {
        activity.startActivityForResult(new Intent(activity, FileManageActivity.class).putExtra("select", true), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.frm_list_activity);
        String title = getIntent().getStringExtra("title");
        setTitle(TextUtils.isEmpty(title) ? getString(R.string.set_myfile) : title);
        String path = getIntent().getStringExtra("path");
        File folder = new File(TextUtils.isEmpty(path) ? StorageUtil.getDownloadPath() : path);
        // listFiles returns null when the folder is missing or cannot be read; that case becomes
        // an empty list.
        File[] listed = folder.listFiles();
        final List<File> files = listed == null ? new ArrayList<File>() : Arrays.asList(listed);
        List<String> names = new ArrayList<>();
        for (File file : files) {
            names.add(file.getName());
        }
        // The list is still set up below, just with no rows.
        if (files.isEmpty()) {
            pageControl.getStatusPage().showEmpty(R.mipmap.img_refresh_pic, getString(R.string.file_empty));
        }
        ListView list = (ListView) findViewById(R.id.lv_items);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        // position indexes files, which names mirrors in the same order; subfolders are listed too
        // and are handled like files on a tap.
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (getIntent().getBooleanExtra("select", false)) {
                // The caller reads the full path from the path extra, for example the absolute
                // path of report.pdf in the download folder.
                setResult(RESULT_OK, new Intent().putExtra("path", files.get(position).getAbsolutePath()));
                finish();
            } else {
                FileUtil.openFile(this, files.get(position));
            }
        });
    }
}
