/*
 * Builds the settings tab's rows once, in three groups, from string and icon resources, and hands
 * the same nested list to every caller.
 */
package com.quaralia.app.model;

import android.content.Context;

import com.quaralia.app.R;
import com.quaralia.app.contract.PersonalContract;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The settings tab's rows: files, account and feedback; the three certificate pages; about and
 * settings. A row's text is its tag.
 */
public class PersonalDataRepository implements PersonalContract.PersonalDataSource {
    /**
     * The outer list holds the groups in the order they were added. Each inner list comes from
     * Arrays.asList and has a fixed size, so rows can be replaced but not added or removed.
     */
    private final List<List<Map<String, String>>> cards = new ArrayList<>();

    public PersonalDataRepository(Context context) {
        cards.add(Arrays.asList(row(context, R.string.set_myfile, R.mipmap.img_setting_item_icon),
                row(context, R.string.set_account_save, R.mipmap.img_setting_item_icon),
                row(context, R.string.feedback_title, R.mipmap.img_setting_item_icon)));
        cards.add(Arrays.asList(row(context, R.string.manage_certificate, R.mipmap.img_manage_certificate_icon),
                row(context, R.string.add_certificate, R.mipmap.img_add_certificate_icon),
                row(context, R.string.help_certificate, R.mipmap.img_help_certificate_icon)));
        cards.add(Arrays.asList(row(context, R.string.about_title, R.mipmap.img_setting_item_icon),
                row(context, R.string.set_title, R.mipmap.img_setting_item_icon)));
    }

    private static Map<String, String> row(Context context, int text, int icon) {
        Map<String, String> row = new HashMap<>();
        // ITEM_TEXT is the resolved string, and ITEM_ICON is the resource id written as a decimal
        // string.
        row.put("ITEM_TEXT", context.getString(text));
        row.put("ITEM_ICON", String.valueOf(icon));
        return row;
    }

    @Override
    public List<List<Map<String, String>>> getCards() {
        return cards;
    }
}
