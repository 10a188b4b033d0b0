/*
 * Lists a switch for each message type in a header above two fixed rows, about and logout.
 * ToggleListPresenter loads the types and calls showList, which rebuilds the switches, and each
 * switch reports its new state and index back to the presenter's toggleItem.
 */
package com.quaralia.app.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.quaralia.app.R;
import com.quaralia.app.contract.ToggleListContract;
import com.quaralia.app.presenter.ToggleListPresenter;
import com.quaralia.core.application.AppLogoutManager;
import com.quaralia.core.util.common.ParseUtil;
import com.quaralia.ui.baseactivity.FrmBaseActivity;
import com.quaralia.ui.widget.SwitchButton;
import com.quaralia.ui.widget.dialog.AlertDialogHelper;

import java.util.List;
import java.util.Map;

/**
 * Settings: a switch for each message type's notices, about the app, and logging out after a
 * confirmation.
 */
public class SettingActivity extends FrmBaseActivity implements ToggleListContract.ToggleListView {
    private LinearLayout switches;
    private ToggleListContract.ToggleListPresenterContract presenter;

    public static void go(Context context) {
        context.startActivity(new Intent(context, SettingActivity.class));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setLayout(R.layout.frm_list_activity);
        setTitle(getString(R.string.set_title));
        ListView list = (ListView) findViewById(R.id.lv_items);
        switches = new LinearLayout(this);
        switches.setOrientation(LinearLayout.VERTICAL);
        // The switches sit in a non-selectable header that takes list position 0, so the about row
        // is position 1 and logout is position 2.
        list.addHeaderView(switches, null, false);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, new String[]{
                getString(R.string.about_title), getString(R.string.user_btn_logout)}));
        list.setOnItemClickListener((parent, view, position, id) -> {
            if (position == 1) {
                AboutActivity.go(this);
            } else {
                AlertDialogHelper.showConfirm(this, getString(R.string.prompt), getString(R.string.user_quit),
                        (dialog, which) -> AppLogoutManager.getInstance().logout(this), null);
            }
        });
        presenter = new ToggleListPresenter(this, pageControl);
        presenter.loadList();
    }

    @Override
    public void showList(List<Map<String, Object>> items) {
        // Removes the old switches first, so a second load does not add duplicates.
        switches.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            SwitchButton item = new SwitchButton(this, null);
            item.setText(String.valueOf(items.get(i).get("typename")));
            // A type counts as enabled only when "isenable" parses to 1.
            item.setChecked(ParseUtil.toInt(items.get(i).get("isenable")) == 1);
            // The index is copied to a final local so that each listener reports its own row.
            final int position = i;
            item.setOnCheckedChangeListener((SwitchButton.OnCheckedChangeListener) (view, isChecked) -> presenter.toggleItem(isChecked, position));
            switches.addView(item);
        }
    }
}
