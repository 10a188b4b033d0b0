package com.quaralia.app.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quaralia.app.R;
import com.quaralia.core.util.common.UserSession;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import org.json.JSONObject;

/**
 * The logged-in user's name, department and phone.
 */
public class PersonalInfoActivity extends FrmBaseActivity {

    public static void go(Context context) {
        context.startActivity(new Intent(context, PersonalInfoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.frm_list_activity);
        setTitle(getString(R.string.personal_info_title));
        JSONObject user = UserSession.getInstance().getUserInfo();
        ((ListView) findViewById(R.id.lv_items)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new String[]{
                getString(R.string.personal_name, user.optString("displayname")),
                getString(R.string.personal_dept, user.optString("ouname")),
                getString(R.string.account_phone, user.optString("mobile"))}));
    }
}
