/*
 * Opens the app's one SQLite database, named quaralia.db at version 1, through a single shared
 * helper built on the context from AppLogoutManager. On first open it creates two tables: module
 * rows keyed by ModuleKey, and collected messages keyed by user and message together, so a user
 * can collect a message only once.
 */
package com.quaralia.app.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.quaralia.core.application.AppLogoutManager;

/**
 * The app's database: the module menu with its tips, favourites and order, and the user's
 * collected messages.
 */
public class DatabaseHelper extends SQLiteOpenHelper {
    /**
     * Created on the first call to getInstance and then reused.
     */
    private static DatabaseHelper instance;

    private DatabaseHelper() {
        super(AppLogoutManager.getContext(), "quaralia.db", null, 1);
    }

    /**
     * Synchronized, so threads that call it at the same time all get the same helper.
     */
    public static synchronized DatabaseHelper getInstance() {
        if (instance == null) {
            instance = new DatabaseHelper();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE Frame_Module (ModuleKey TEXT PRIMARY KEY, Tips TEXT, ModuleName TEXT, IsFav INTEGER,"
                + " OrderNum INTEGER, LoadBean TEXT)");
        db.execSQL("CREATE TABLE Collection (userGuid TEXT NOT NULL, msgGuid TEXT NOT NULL, type TEXT, title TEXT,"
                + " createTime TEXT, PRIMARY KEY (userGuid, msgGuid))");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
