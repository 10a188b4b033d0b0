/*
 * Lists the web cards from CardModelImpl as a multiple-choice list, each checked unless its id is
 * in AppConfig's comma-separated hiddencards value. The finish button stores the ids of the
 * unchecked cards back into hiddencards and returns RESULT_OK. Leaving any other way stores
 * nothing.
 */
package com.quaralia.app.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.quaralia.app.R;
import com.quaralia.app.bean.CardBean;
import com.quaralia.app.model.CardModelImpl;
import com.quaralia.core.config.AppConfig;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses which web cards the module tab shows; "finish" keeps the choice.
 */
public class EditCardActivity extends FrmBaseActivity {
    public static final int REQUEST_CODE = 0x5D;
    private List<CardBean> cards;
    private ListView list;

    public static void go(Fragment fragment, int requestCode) {
        fragment.startActivityForResult(new Intent(fragment.getContext(), EditCardActivity.class), requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        list = new ListView(this);
        pageControl.setContent(list);
        setTitle(getString(R.string.edit_card));
        getNbViewHolder().nbRight[0].setText(getString(R.string.finish));
        getNbViewHolder().nbRight[0].setVisibility(View.VISIBLE);
        // The order of this list fixes the row positions used below.
        cards = new CardModelImpl(null).getWebCards();
        List<String> titles = new ArrayList<>();
        for (CardBean card : cards) {
            titles.add(card.title);
        }
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, titles));
        // Hidden ids are one comma-joined string; for example, "a,c" hides cards a and c and
        // leaves b checked.
        List<String> hidden = java.util.Arrays.asList(AppConfig.get("hiddencards").split(","));
        for (int i = 0; i < cards.size(); i++) {
            // Row i is card i, since the titles were added in card order.
            list.setItemChecked(i, !hidden.contains(cards.get(i).id));
        }
    }

    @Override
    public void onNbRight(View view, int index) {
        // Rebuilt from the checks alone, so the stored set replaces the old one rather than adding
        // to it.
        List<String> hidden = new ArrayList<>();
        for (int i = 0; i < cards.size(); i++) {
            if (!list.isItemChecked(i)) {
                hidden.add(cards.get(i).id);
            }
        }
        // Example: with cards a, b and c and only b unchecked, hiddencards becomes "b"; with all
        // checked it becomes the empty string.
        AppConfig.set("hiddencards", TextUtils.join(",", hidden));
        // RESULT_OK tells the caller the choice may have changed.
        setResult(RESULT_OK);
        finish();
    }
}
