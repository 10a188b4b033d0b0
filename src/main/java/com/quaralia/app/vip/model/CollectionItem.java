/*
 * Holds one collected message and turns it into the ContentValues that CollectionDao.insert takes,
 * under the column names the table query reads.
 */
package com.quaralia.app.vip.model;

import android.content.ContentValues;

/**
 * A message the user collected.
 */
public class CollectionItem {
    public String type;
    public String msgGuid;
    public String title;
    public String createTime;
    public String userGuid;

    public ContentValues toContentValues() {
        ContentValues values = new ContentValues();
        values.put("type", type);
        values.put("msgGuid", msgGuid);
        values.put("title", title);
        values.put("createTime", createTime);
        values.put("userGuid", userGuid);
        return values;
    }
}
