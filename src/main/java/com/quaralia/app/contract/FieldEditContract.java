/*
 * Splits editing one field into presenter, view and data source. The data source gives the field's
 * key and value, and saves a new value with a JSON callback.
 */
package com.quaralia.app.contract;

import android.content.Context;

import com.google.gson.JsonObject;
import com.quaralia.core.net.NetCallback;

/**
 * Editing one field of the user's info.
 */
public interface FieldEditContract {
    interface FieldEditPresenterContract {
        void init();

        void saveValue(String value);
    }

    interface FieldEditView {
        void showField(String key, String value);
    }

    interface FieldEditDataSource {
        String getFieldKey();

        String getFieldValue();

        void saveField(Context context, String value, NetCallback<JsonObject> callback);
    }
}
