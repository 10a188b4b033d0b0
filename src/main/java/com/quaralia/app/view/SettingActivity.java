package com.quaralia.app.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quaralia.app.R;
import com.quaralia.core.application.AppLogoutManager;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.dialog.AlertDialogHelper;

/**
 * Settings: about the app, and logging out after a confirmation.
 */
public class SettingActivity extends FrmBaseActivity {

    public static void go(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.frm_list_activity);
        setTitle(getString(R.string.set_title));
        ListView list = (ListView) findViewById(R.id.lv_items);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new String[]{
                getString(R.string.about_title), getString(R.string.user_btn_logout)}));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (position == 0) {
                AboutActivity.go(this);
            } else {
                AlertDialogHelper.showConfirm(this, getString(R.string.prompt), getString(R.string.user_quit),
                        (dialog, which) -> AppLogoutManager.getInstance().logout(this), null);
            }
        });
    }
}
