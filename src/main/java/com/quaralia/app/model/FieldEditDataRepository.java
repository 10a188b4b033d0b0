/*
 * Reads the key and value extras once from the launching intent. saveField posts the new value
 * under that key to updateUserInfo. Once the server accepts it, the value is written into the
 * session's user JSON before the caller is told.
 */
package com.quaralia.app.model;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.quaralia.app.contract.FieldEditContract;
import com.quaralia.core.net.NetCallback;
import com.quaralia.core.util.common.UserSession;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The field named by the intent's key, with its value; a saved value goes to the platform and
 * into the session's user.
 */
public class FieldEditDataRepository implements FieldEditContract.FieldEditDataSource {
    private final String key;
    private final String value;

    public FieldEditDataRepository(Intent intent) {
        key = intent.getStringExtra("key");
        value = intent.getStringExtra("value");
    }

    @Override
    public String getFieldKey() {
        return key;
    }

    @Override
    public String getFieldValue() {
        return value;
    }

    @Override
    public void saveField(Context context, final String value, final NetCallback<JsonObject> callback) {
        JsonObject params = new JsonObject();
        params.addProperty("key", key);
        params.addProperty("value", value);
        // No list is passed, so the answer only reaches the callback.
        MessageModelImpl.call("updateUserInfo", params, null, new NetCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                // Here value is the newly saved one, not the field; getFieldValue keeps returning
                // the value from the intent.
                JSONObject user = UserSession.getInstance().getUserInfo();
                try {
                    user.put(key, value);
                } catch (JSONException e) {
                    // A JSONException from put is rethrown unchecked, so neither the session nor
                    // the callback is reached.
                    throw new IllegalArgumentException(e);
                }
                // The whole user object is stored back as a string.
                UserSession.getInstance().setUserInfo(user.toString());
                callback.onResponse(data);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                callback.onFailure(errorCode, errorMsg, errorData);
            }
        });
    }
}
