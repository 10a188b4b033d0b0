/*
 * Shows a privacy page bundled in the app's assets in a WebView under a privacy title; go starts
 * it from any Context.
 */
package com.quaralia.app.project.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.webkit.WebView;

import com.quaralia.app.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

public class LASecretActivity extends FrmBaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.cs_secret_activity);
        setTitle(getString(R.string.privacy_title1));

        loadSecretPage();
    }

    private void loadSecretPage() {
        WebView wvSecret = (WebView) findViewById(R.id.wv_secret);
        wvSecret.loadUrl("file:///android_asset/secret.html");
    }

    public static void go(Context context) {
        Intent intent = new Intent(context, LASecretActivity.class);
        context.startActivity(intent);
    }
}
