/*
 * Lists the session user's name and department, followed by four contact fields, and opens
 * FieldEditActivity when a contact row is tapped. show rebuilds the list from UserSession each
 * time it runs, so a saved edit appears once the editor returns RESULT_OK.
 */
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
 * The logged-in user's name and department, and the contact fields, each edited on tapping it.
 */
public class PersonalInfoActivity extends FrmBaseActivity {
    /**
     * Order matters: entry i is shown at list row i + 2 and is the JSON key that is both read and
     * edited.
     */
    private static final String[] FIELDS = {"mobile", "telephoneoffice", "telephonehome", "email"};

    public static void go(Context context) {
        context.startActivity(new Intent(context, PersonalInfoActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.frm_list_activity);
        setTitle(getString(R.string.personal_info_title));
        ((ListView) findViewById(R.id.lv_items)).setOnItemClickListener((parent, view, position, id) -> {
            // Rows 0 and 1, name and department, are not editable; row 3, for example, edits
            // FIELDS[1], "telephoneoffice".
            if (position >= 2) {
                String key = FIELDS[position - 2];
                FieldEditActivity.go(this, key, UserSession.getInstance().getUserInfo().optString(key), 1);
            }
        });
        show();
    }

    private void show() {
        JSONObject user = UserSession.getInstance().getUserInfo();
        String[] rows = new String[FIELDS.length + 2];
        rows[0] = getString(R.string.personal_name, user.optString("displayname"));
        rows[1] = getString(R.string.personal_dept, user.optString("ouname"));
        for (int i = 0; i < FIELDS.length; i++) {
            // Each contact row shows the raw key, a full-width colon and the value; optString
            // gives an empty string when the key is missing.
            rows[i + 2] = FIELDS[i] + "：" + user.optString(FIELDS[i]);
        }
        ((ListView) findViewById(R.id.lv_items)).setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, rows));
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any other result, such as a cancelled edit, leaves the list as it is.
        if (resultCode == RESULT_OK) {
            show();
        }
    }
}
