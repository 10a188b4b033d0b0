/*
 * Stores and reads a user's collected messages in the Collection table through the app's
 * DatabaseHelper. Each method fetches the writable database anew and limits its work to one
 * userGuid. Rows written from CollectionItem.toContentValues use the same column names that query
 * reads back.
 */
package com.quaralia.app.vip.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.quaralia.app.db.DatabaseHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * A user's collected messages, newest first.
 */
public class CollectionDao {
    private static SQLiteDatabase db() {
        return DatabaseHelper.getInstance().getWritableDatabase();
    }

    /** Page pageIndex (from 1) of pageSize items. */
    public static List<Map<String, String>> query(String userGuid, int pageSize, int pageIndex) {
        List<Map<String, String>> items = new ArrayList<>();
        try (Cursor cursor = db().rawQuery("SELECT type, msgGuid, title, createTime FROM Collection WHERE userGuid = ?"
                + " ORDER BY createTime DESC LIMIT ? OFFSET ?", new String[]{userGuid, String.valueOf(pageSize),
                String.valueOf((pageIndex - 1) * pageSize)})) {
            while (cursor.moveToNext()) {
                Map<String, String> item = new HashMap<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    // Each row becomes a map from column name to its text, over the four selected
                    // columns.
                    item.put(cursor.getColumnName(i), cursor.getString(i));
                }
                items.add(item);
            }
        }
        return items;
    }

    /** The new row's id, or -1 when the message is collected already. */
    public static long insert(ContentValues values) {
        return db().insert("Collection", null, values);
    }

    public static int delete(String userGuid, String msgGuid) {
        // Returns how many rows were removed, 0 when the message was not collected.
        return db().delete("Collection", "userGuid = ? AND msgGuid = ?", new String[]{userGuid, msgGuid});
    }

    public static int deleteAll(String userGuid) {
        return db().delete("Collection", "userGuid = ?", new String[]{userGuid});
    }

    public static boolean exists(String userGuid, String msgGuid) {
        try (Cursor cursor = db().rawQuery("SELECT 1 FROM Collection WHERE userGuid = ? AND msgGuid = ?", new String[]{userGuid, msgGuid})) {
            // True when at least one row matches; the try block closes the cursor.
            return cursor.moveToFirst();
        }
    }
}
