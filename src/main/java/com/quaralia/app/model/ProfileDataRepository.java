/*
 * Holds two flags for one message type and keeps them in step with the platform. loadSettings
 * reads both from the full list of message types. setEnabled and setVisible send a new value and
 * store it locally once the server accepts it. saveProfile clears the type's history instead, and
 * every request goes through MessageModelImpl.call.
 */
package com.quaralia.app.model;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.quaralia.app.contract.ProfileContract;
import com.quaralia.core.net.NetCallback;
import com.quaralia.core.util.common.ParseUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The settings of the message type named by the intent's typeid: top (istop) and whether it
 * notifies (isenable), from the platform's message types.
 */
public class ProfileDataRepository implements ProfileContract.ProfileDataSource {
    /**
     * Taken from the intent's typeid extra and compared as a string with each type's typeid.
     */
    private final String typeId;
    /**
     * Holds the type's istop value; starts at 0.
     */
    private int enabledFlag;
    /**
     * Holds the type's isenable value; starts at 1 until a load or a change.
     */
    private int visibleFlag = 1;

    public ProfileDataRepository(Context context, Intent intent) {
        typeId = intent.getStringExtra("typeid");
    }

    @Override
    public void loadProfile(NetCallback<JsonObject> callback) {
        // Sends the same request as loadSettings.
        loadSettings(callback);
    }

    @Override
    public void loadSettings(final NetCallback<JsonObject> callback) {
        final List<Map<String, Object>> types = new ArrayList<>();
        MessageModelImpl.call("getMessageTypeList", new JsonObject(), types, new NetCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                // A matching type overwrites both flags; with no match they keep their last
                // values. If the typeid were listed twice, the last entry would win.
                for (Map<String, Object> type : types) {
                    if (String.valueOf(type.get("typeid")).equals(typeId)) {
                        enabledFlag = ParseUtil.toInt(type.get("istop"));
                        visibleFlag = ParseUtil.toInt(type.get("isenable"));
                    }
                }
                callback.onResponse(data);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                callback.onFailure(errorCode, errorMsg, errorData);
            }
        });
    }

    /** Clears the type's history. */
    @Override
    public void saveProfile(NetCallback<JsonObject> callback) {
        JsonObject params = new JsonObject();
        params.addProperty("typeid", typeId);
        MessageModelImpl.call("clearMessageHistory", params, null, callback);
    }

    @Override
    public int getEnabledFlag() {
        return enabledFlag;
    }

    @Override
    public int getVisibleFlag() {
        return visibleFlag;
    }

    /**
     * true sends istop 1 and false sends 0; the Boolean is unboxed, so it must not be null.
     */
    @Override
    public void setEnabled(final Boolean enabled, final NetCallback<JsonObject> callback) {
        set("setMessageTypeTop", "istop", enabled ? 1 : 0, callback);
    }

    /** No disturb on (visible true) turns the type's notices off. */
    @Override
    public void setVisible(final Boolean visible, final NetCallback<JsonObject> callback) {
        set("setMessageTypeEnable", "isenable", visible ? 0 : 1, callback);
    }

    /**
     * The local flags change only on success, so after a failure getEnabledFlag and getVisibleFlag
     * still return the old values. The field istop updates enabledFlag, and any other field
     * updates visibleFlag. For example, setVisible(true) sends isenable 0, and on success
     * visibleFlag becomes 0.
     */
    private void set(String method, final String field, final int value, final NetCallback<JsonObject> callback) {
        JsonObject params = new JsonObject();
        params.addProperty("typeid", typeId);
        params.addProperty(field, value);
        MessageModelImpl.call(method, params, null, new NetCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                if ("istop".equals(field)) {
                    enabledFlag = value;
                } else {
                    visibleFlag = value;
                }
                callback.onResponse(data);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                callback.onFailure(errorCode, errorMsg, errorData);
            }
        });
    }
}
