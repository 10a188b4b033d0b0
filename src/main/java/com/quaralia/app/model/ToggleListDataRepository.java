/*
 * Keeps the list of message types with their notify switches and toggles one type on the platform
 * through MessageModelImpl.call. loadList passes the items list to that call, and getItems hands
 * out the same list, so callers see its contents in place. setItemEnabled reads the typeid at a
 * position of that list, so it depends on the list having been loaded first.
 */
package com.quaralia.app.model;

import android.content.Context;

import com.google.gson.JsonObject;
import com.quaralia.app.contract.ToggleListContract;
import com.quaralia.core.net.NetCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The message types, each notifying (isenable) or not, from the platform.
 */
public class ToggleListDataRepository implements ToggleListContract.ToggleListDataSource {
    /**
     * Shared, not copied: getItems returns this very list.
     */
    private final List<Map<String, Object>> items = new ArrayList<>();

    public ToggleListDataRepository(Context context) {
    }

    @Override
    public void loadList(NetCallback callback) {
        MessageModelImpl.call("getMessageTypeList", new JsonObject(), items, callback);
    }

    @Override
    public List<Map<String, Object>> getItems() {
        return items;
    }

    @Override
    public void setItemEnabled(final Boolean enabled, final int position, final NetCallback callback) {
        JsonObject params = new JsonObject();
        // position must index items, or get throws IndexOutOfBoundsException; the typeid goes out
        // as text.
        params.addProperty("typeid", String.valueOf(items.get(position).get("typeid")));
        params.addProperty("isenable", enabled ? 1 : 0);
        // No list is passed here, unlike in loadList, since the answer does not refill items.
        MessageModelImpl.call("setMessageTypeEnable", params, null, new NetCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                // The stored switch changes only once the platform accepts, so a failure leaves
                // the item as it was.
                items.get(position).put("isenable", enabled ? 1 : 0);
                callback.onResponse(data);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                callback.onFailure(errorCode, errorMsg, errorData);
            }
        });
    }
}
