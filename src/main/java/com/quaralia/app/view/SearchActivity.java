/*
 * Builds a search box over a list in code, loads either notices or chats through MessageModelImpl,
 * and filters titles as the user types. search reads both of the model's lists, so whichever one
 * was loaded supplies the results. When the load finishes it runs the search again with the
 * current text, so words typed before the data arrived still get matched.
 */
package com.quaralia.app.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.quaralia.app.R;
import com.quaralia.app.model.MessageModelImpl;
import com.quaralia.core.net.NetCallback;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Searches the message types, or the chats when started for the IM, by the typed words.
 */
public class SearchActivity extends FrmBaseActivity {
    private final MessageModelImpl model = new MessageModelImpl(this);
    /**
     * Backs the adapter directly: search clears and refills this list, then notifies the adapter.
     */
    private final List<String> found = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    public static void go(Activity activity, boolean searchIm) {
        activity.startActivity(new Intent(activity, SearchActivity.class).putExtra("searchim", searchIm));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle(getString(R.string.search_hint));
        LinearLayout content = new LinearLayout(this);
        content.setOrientation(LinearLayout.VERTICAL);
        final EditText input = new EditText(this);
        input.setHint(R.string.search_hint);
        ListView list = new ListView(this);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, found);
        list.setAdapter(adapter);
        content.addView(input);
        content.addView(list);
        pageControl.setContent(content);
        NetCallback loaded = new NetCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                // Runs the search again on load, so text entered while the request was in flight
                // is applied to the fresh data.
                search(input.getText().toString());
            }
        };
        if (getIntent().getBooleanExtra("searchim", false)) {
            model.requestChats(loaded);
        } else {
            model.requestNotices(loaded);
        }
        input.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                search(s.toString());
            }
        });
    }

    private void search(String words) {
        found.clear();
        // Scans notices and then chats, keeping the order of the model's lists in the results.
        for (List<Map<String, Object>> items : new List[]{model.getNoticeList(), model.getChatList()}) {
            for (Map<String, Object> item : items) {
                // A notice item is named by "typename" and a chat by "title"; String.valueOf turns
                // a missing value into the text "null".
                String title = String.valueOf(item.containsKey("typename") ? item.get("typename") : item.get("title"));
                // An empty query finds nothing rather than everything, and matching is a
                // case-sensitive substring test, so "ab" matches "Tabs".
                if (!words.isEmpty() && title.contains(words)) {
                    found.add(title);
                }
            }
        }
        adapter.notifyDataSetChanged();
    }
}
