/*
 * Shows a read-only, two-row list: the session's login name and the phone stored under the config
 * key "ejs_phone", with no click handling.
 */
package com.quaralia.app.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quaralia.app.R;
import com.quaralia.core.config.AppConfig;
import com.quaralia.core.util.common.UserSession;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

/**
 * The account the user is logged in with, and the phone bound to it.
 */
public class SecuritySettingActivity extends FrmBaseActivity {

    public static void go(Context context) {
        context.startActivity(new Intent(context, SecuritySettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.frm_list_activity);
        // The rows are filled only when the activity is created, so changes to the session or
        // config show on the next visit.
        setTitle(getString(R.string.set_account_save));
        ((ListView) findViewById(R.id.lv_items)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new String[]{
                getString(R.string.account_login_name, UserSession.getInstance().getLoginName()),
                getString(R.string.account_phone, AppConfig.get("ejs_phone"))}));
    }
}
