/*
 * Shows the app name with its version name, and starts an update check from a button. go opens the
 * screen from any context.
 */
package com.quaralia.app.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.quaralia.app.R;
import com.quaralia.app.util.UpdateChecker;
import com.quaralia.core.util.common.AppUtil;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

/**
 * The app's name and version, and a check for a newer one.
 */
public class AboutActivity extends FrmBaseActivity {

    public static void go(Context context) {
        context.startActivity(new Intent(context, AboutActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.about_activity);
        setTitle(getString(R.string.about_title));
        ((TextView) findViewById(R.id.tv_version)).setText(getString(R.string.app_name) + " " + AppUtil.getVersionName(this));
        // Each tap makes a new UpdateChecker on this page's pageControl.
        findViewById(R.id.btn_check_update).setOnClickListener(v -> new UpdateChecker(pageControl).check());
    }
}
