/*
 * Reads and writes the Frame_Module table through the shared DatabaseHelper. mergeModules takes
 * the platform's module list: it inserts keys not seen before, refreshes the name, tips and load
 * data of every module sent, and deletes keys that are no longer sent. saveModules stores the
 * user's favourite flags and order, and getModules reads one group back in that order.
 */
package com.quaralia.app.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.google.gson.Gson;
import com.quaralia.app.bean.ModuleBean;
import com.quaralia.app.bean.ModuleLoadBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The modules kept in Frame_Module: the platform's list, with the user's favourites and order.
 */
public class ModuleDbUtil {
    /** The favourites ("1") or the others ("0"), in their order. */
    public static List<ModuleBean> getModules(String isFav) {
        List<ModuleBean> modules = new ArrayList<>();
        // Higher OrderNum comes first, so orders 5, 3 and 1 come back in that order. Each row's
        // LoadBean column is JSON that is turned back into a ModuleLoadBean, and
        // try-with-resources closes the cursor.
        try (Cursor cursor = DatabaseHelper.getInstance().getReadableDatabase().rawQuery(
                "SELECT ModuleKey, ModuleName, IsFav, OrderNum, Tips, LoadBean FROM Frame_Module WHERE IsFav = ? ORDER BY OrderNum DESC",
                new String[]{isFav})) {
            while (cursor.moveToNext()) {
                ModuleBean module = new ModuleBean();
                module.moduleguid = cursor.getString(0);
                module.modulename = cursor.getString(1);
                module.isFav = cursor.getInt(2);
                module.orderNum = cursor.getInt(3);
                module.tips = cursor.getInt(4);
                module.loadBean = new Gson().fromJson(cursor.getString(5), ModuleLoadBean.class);
                modules.add(module);
            }
        }
        return modules;
    }

    /** Keeps each module's favourite flag and place; a module not given is no favourite. */
    public static void saveModules(List<ModuleBean> modules) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        // Every row is reset to no favourite first, so a module left out of the list ends up with
        // IsFav 0. For example, if A and B were favourites and only B is saved, A is cleared.
        ContentValues none = new ContentValues();
        none.put("IsFav", 0);
        db.update("Frame_Module", none, null, null);
        for (ModuleBean module : modules) {
            ContentValues values = new ContentValues();
            values.put("IsFav", module.isFav);
            values.put("OrderNum", module.orderNum);
            // A key with no row updates nothing, so saving never adds modules.
            db.update("Frame_Module", values, "ModuleKey = ?", new String[]{module.moduleguid});
        }
    }

    /**
     * The platform's modules: a new one comes with its default flag and place, a known one keeps
     * the user's; those the platform no longer has are dropped.
     */
    public static void mergeModules(List<ModuleBean> modules) {
        SQLiteDatabase db = DatabaseHelper.getInstance().getWritableDatabase();
        List<String> keys = new ArrayList<>();
        for (ModuleBean module : modules) {
            ContentValues values = new ContentValues();
            values.put("ModuleKey", module.moduleguid);
            values.put("IsFav", module.isFav);
            values.put("OrderNum", module.orderNum);
            // CONFLICT_IGNORE leaves an existing row untouched. Only a new key gets the platform's
            // IsFav and OrderNum; a known key keeps the user's.
            db.insertWithOnConflict("Frame_Module", null, values, SQLiteDatabase.CONFLICT_IGNORE);
            values.clear();
            // Name, tips (stored as text) and load data are overwritten on every module sent,
            // whether it is new or known.
            values.put("ModuleName", module.modulename);
            values.put("Tips", String.valueOf(module.tips));
            values.put("LoadBean", new Gson().toJson(module.loadBean));
            db.update("Frame_Module", values, "ModuleKey = ?", new String[]{module.moduleguid});
            keys.add(module.moduleguid);
        }
        // Rows whose key was not in this list are deleted, so an empty list removes every stored
        // favourite and non-favourite.
        for (ModuleBean stored : getAll()) {
            if (!keys.contains(stored.moduleguid)) {
                db.delete("Frame_Module", "ModuleKey = ?", new String[]{stored.moduleguid});
            }
        }
    }

    private static List<ModuleBean> getAll() {
        List<ModuleBean> all = getModules("1");
        all.addAll(getModules("0"));
        return all;
    }
}
