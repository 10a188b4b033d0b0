/*
 * Supplies the personal center's card list: one group of three certificate entries, each a map
 * holding a title and an icon resource id. Titles are resolved from string resources once in the
 * constructor, and the list is also built there. getItems therefore returns the same list instance
 * on every call.
 */
package com.quaralia.app.project.model;

import android.content.Context;

import com.quaralia.app.R;
import com.quaralia.app.project.contract.PersonalContract;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 证照
 *
 */

public class CertificateModel implements PersonalContract.PersonalModel {
    private Context context;
    private List<List<Map<String, String>>> items;
    private String manageTitle;
    private String addTitle;
    private String helpTitle;

    public CertificateModel(Context context) {
        this.context = context;
        manageTitle = context.getString(R.string.manage_certificate);
        addTitle = context.getString(R.string.add_certificate);
        helpTitle = context.getString(R.string.help_certificate);

        // Must follow the title lookups above, because buildItems reads those fields.
        items = buildItems();
    }

    @Override
    public List<List<Map<String, String>>> getItems() {
        return items;
    }

    private List<List<Map<String, String>>> buildItems() {
        List<List<Map<String, String>>> items = new ArrayList<>();

        List<Map<String, String>> certItems = new ArrayList<>();
        certItems.add(createItem(manageTitle, R.mipmap.img_manage_certificate_icon));
        certItems.add(createItem(addTitle, R.mipmap.img_add_certificate_icon));
        certItems.add(createItem(helpTitle, R.mipmap.img_help_certificate_icon));

        items.add(certItems);
        return items;
    }

    /**
     * ITEM_ICON holds the drawable id as a decimal string, which is parsed back with
     * Integer.parseInt when rendered. No ITEM_TAG is set, so the row's text becomes its click tag.
     */
    private Map<String, String> createItem(String text, int imageId) {
        Map<String, String> item = new HashMap<>();
        item.put("ITEM_TEXT", text);
        item.put("ITEM_ICON", imageId + "");
        return item;
    }
}
