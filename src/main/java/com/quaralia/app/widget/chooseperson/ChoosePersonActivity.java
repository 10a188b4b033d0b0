/*
 * Lets the user pick contacts from the address book that ContactApiCall fetches, in single or
 * multiple choice mode. The response fills contacts and a parallel list of display names, so a
 * list position is also an index into contacts. Users from the selectedusers extra start checked
 * and those from unableselectusers are disabled, matched by comparing each contact's userguid and
 * sequenceid with the ids the extras list. Tapping the confirm text gathers the checked contacts
 * and returns them as a JSON string.
 */
package com.quaralia.app.widget.chooseperson;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.quaralia.app.R;
import com.quaralia.app.restapi.ContactApiCall;
import com.quaralia.core.net.NetCallback;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses one or more colleagues from the address book. selectedusers and unableselectusers
 * are JSON arrays of users (by userguid or sequenceid): the first start checked, the second stay
 * as they are. The nav bar's right text returns the checked users as the JSON array
 * "resultData", which the message page hands to the IM module.
 */
public class ChoosePersonActivity extends FrmBaseActivity {
    /**
     * Raw contact objects in list-row order, read both when checking rows and when building the
     * result.
     */
    private final List<JsonObject> contacts = new ArrayList<>();
    private ListView list;

    /**
     * Puts the options into extras through intent and starts for a result, so the caller gets
     * "resultData" in onActivityResult under requestCode.
     */
    public static void go(Activity activity, boolean isSingle, String selectedUsers, String unableSelectUsers, int requestCode) {
        activity.startActivityForResult(intent(activity, isSingle, selectedUsers, unableSelectUsers), requestCode);
    }

    public static void go(Fragment fragment, boolean isSingle, String selectedUsers, String unableSelectUsers, int requestCode) {
        // The Fragment overload starts through the fragment, so the result returns to that
        // fragment.
        fragment.startActivityForResult(intent(fragment.getContext(), isSingle, selectedUsers, unableSelectUsers), requestCode);
    }

    private static Intent intent(android.content.Context context, boolean isSingle, String selected, String unable) {
        return new Intent(context, ChoosePersonActivity.class).putExtra("issingle", isSingle)
                .putExtra("selectedusers", selected).putExtra("unableselectusers", unable);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.frm_list_activity);
        setTitle(getString(R.string.choose_person_title));
        getNbViewHolder().nbRight[0].setText(R.string.confirm);
        getNbViewHolder().nbRight[0].setVisibility(View.VISIBLE);
        list = (ListView) findViewById(R.id.lv_items);
        // Single mode keeps at most one row checked at a time.
        final boolean single = getIntent().getBooleanExtra("issingle", false);
        list.setChoiceMode(single ? ListView.CHOICE_MODE_SINGLE : ListView.CHOICE_MODE_MULTIPLE);
        new SimpleRequest<>(ContactApiCall.getContactList(), new NetCallback<JsonArray>() {
            @Override
            public void onResponse(JsonArray result) {
                // Both extras are parsed only once the contact list arrives, since matching needs
                // the contacts.
                final List<String> unable = ids(getIntent().getStringExtra("unableselectusers"));
                List<String> selected = ids(getIntent().getStringExtra("selectedusers"));
                List<String> names = new ArrayList<>();
                for (JsonElement contact : result) {
                    contacts.add(contact.getAsJsonObject());
                    names.add(contact.getAsJsonObject().get("displayname").getAsString());
                }
                // The row layout follows the choice mode, so the check marks match what the
                // ListView allows.
                list.setAdapter(new ArrayAdapter<String>(ChoosePersonActivity.this, single ? android.R.layout.simple_list_item_single_choice
                        : android.R.layout.simple_list_item_multiple_choice, names) {
                    @Override
                    public boolean isEnabled(int position) {
                        // Disabled rows cannot be tapped, so their checked state stays whatever
                        // setItemChecked sets below.
                        return !matches(contacts.get(position), unable);
                    }
                });
                for (int i = 0; i < contacts.size(); i++) {
                    // A contact named in both extras is checked and also disabled, so it is
                    // returned without the user being able to clear it.
                    list.setItemChecked(i, matches(contacts.get(i), selected));
                }
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                // After a failure the list stays empty, and confirming then returns an empty
                // array, "[]".
                toast(errorMsg);
            }
        }).call();
    }

    @Override
    public void onNbRight(View view, int index) {
        JsonArray chosen = new JsonArray();
        for (int i = 0; i < contacts.size(); i++) {
            // isItemChecked works in both choice modes, so one loop serves single and multiple
            // choice.
            if (list.isItemChecked(i)) {
                chosen.add(contacts.get(i));
            }
        }
        setResult(RESULT_OK, new Intent().putExtra("resultData", chosen.toString()));
        finish();
    }

    /** The userguid and sequenceid values of a JSON array of users. */
    private static List<String> ids(String users) {
        List<String> ids = new ArrayList<>();
        if (users != null && !users.isEmpty()) {
            // A user may give a userguid, a sequenceid or both; every value found is added, so a
            // user with both keys contributes two ids.
            for (JsonElement user : JsonParser.parseString(users).getAsJsonArray()) {
                for (String key : new String[]{"userguid", "sequenceid"}) {
                    if (user.getAsJsonObject().has(key)) {
                        ids.add(user.getAsJsonObject().get(key).getAsString());
                    }
                }
            }
        }
        return ids;
    }

    private static boolean matches(JsonObject contact, List<String> ids) {
        // A contact matches when either its userguid or its sequenceid is among the ids, since ids
        // from both keys share one list.
        return ids.contains(contact.get("userguid").getAsString()) || ids.contains(contact.get("sequenceid").getAsString());
    }
}
