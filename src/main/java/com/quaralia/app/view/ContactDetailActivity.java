/*
 * Opened through go with a user guid and an IM sequence id, it asks the platform for that contact
 * and lists the name, department and mobile number as three text rows. The loading indicator shows
 * from the request until either answer arrives. A failure shows the platform's message as a toast.
 */
package com.quaralia.app.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.quaralia.app.R;
import com.quaralia.app.restapi.ContactApiCall;
import com.quaralia.core.net.NetCallback;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

/**
 * A colleague's name, department and phone, found by user guid or IM sequence id.
 */
public class ContactDetailActivity extends FrmBaseActivity {

    /**
     * Both ids travel as extras and are passed on to ContactApiCall as given.
     */
    public static void go(Context context, String userGuid, String sequenceId) {
        Intent intent = new Intent(context, ContactDetailActivity.class).putExtra("userguid", userGuid).putExtra("sequenceid", sequenceId);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.frm_list_activity);
        setTitle(getString(R.string.contact_detail_title));
        showLoading();
        new SimpleRequest<>(ContactApiCall.getContactDetail(getIntent().getStringExtra("userguid"), getIntent().getStringExtra("sequenceid")),
                new NetCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject contact) {
                        // Loading is hidden in both outcomes. Each row below fills one string
                        // resource with one field, and displayname, ouname and mobile are read
                        // with get and getAsString without checks, so all three must be present as
                        // primitives.
                        hideLoading();
                        ((ListView) findViewById(R.id.lv_items)).setAdapter(new ArrayAdapter<>(ContactDetailActivity.this,
                                android.R.layout.simple_list_item_1, new String[]{
                                getString(R.string.personal_name, contact.get("displayname").getAsString()),
                                getString(R.string.personal_dept, contact.get("ouname").getAsString()),
                                getString(R.string.account_phone, contact.get("mobile").getAsString())}));
                    }

                    @Override
                    public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                        hideLoading();
                        // The platform's error text is shown as is.
                        toast(errorMsg);
                    }
                }).call();
    }
}
