/*
 * Keeps the notice-type and chat lists and talks to the platform through call. call posts a named
 * method via MessageApiCall and, when it is given a list, replaces that list's contents with the
 * answer. Removing, pinning, muting and ignoring go through change, which sends the item's id and
 * edits the local list only after the server agrees. The lists are final and handed out by
 * reference, so a holder sees each refill. FieldEditDataRepository, MessageSetDataRepository and
 * ProfileDataRepository use call for their own methods.
 */
package com.quaralia.app.model;

import android.content.Context;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.reflect.TypeToken;
import com.quaralia.app.contract.message.MessageModel;
import com.quaralia.app.restapi.MessageApiCall;
import com.quaralia.core.net.NetCallback;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.core.util.common.ParseUtil;
import com.quaralia.core.util.common.UserSession;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The message tab's data from the platform. The lists are refilled in place, and a change the
 * server accepts is made to them too.
 */
public class MessageModelImpl implements MessageModel {
    /**
     * Refilled by requestNotices and edited by the notice actions; the list object itself is never
     * replaced.
     */
    private final List<Map<String, Object>> notices = new ArrayList<>();
    private final List<Map<String, Object>> chats = new ArrayList<>();

    public MessageModelImpl(Context context) {
    }

    /** The IM module the app has, or "" without one. */
    @Override
    public String getImPluginName() {
        // qim is chosen when both plugins are present.
        return UserSession.getInstance().hasPlugin("qim") ? "qim" : UserSession.getInstance().hasPlugin("fastmsg") ? "fastmsg" : "";
    }

    @Override
    public void registerPush(NetCallback callback) {
        // No list is given, so the answer only goes to the callback.
        call("registerPush", new JsonObject(), null, callback);
    }

    @Override
    public void requestNotices(NetCallback callback) {
        call("getMessageTypeList", new JsonObject(), notices, callback);
    }

    @Override
    public List<Map<String, Object>> getNoticeList() {
        return notices;
    }

    @Override
    public List<Map<String, Object>> getChatList() {
        return chats;
    }

    @Override
    public int getUnreadCount() {
        int count = 0;
        // Sums the tips field over both lists: notices with 2 and 3 and one chat with 1 give 6.
        for (List<Map<String, Object>> list : new List[]{notices, chats}) {
            for (Map<String, Object> item : list) {
                count += ParseUtil.toInt(item.get("tips"));
            }
        }
        return count;
    }

    /** The counts follow the lists, so there is nothing more to update. */
    @Override
    public void updateStatus() {
    }

    @Override
    public void requestExtraData(boolean forceRefresh, NetCallback callback) {
        // Fetches the chats, whatever forceRefresh is.
        requestChats(callback);
    }

    @Override
    public void requestChats(NetCallback callback) {
        call("getChatList", new JsonObject(), chats, callback);
    }

    @Override
    public void ignoreChat(int position, NetCallback callback) {
        // Sets the chat's tips to 0 on the server and, on success, in the list, which lowers
        // getUnreadCount by the chat's old count.
        change("ignoreChat", chats, position, "chatid", "tips", 0, callback);
    }

    @Override
    public void removeNotice(int position, NetCallback<JsonObject> callback) {
        // A null field tells change to remove the item once the server agrees.
        change("removeMessageType", notices, position, "typeid", null, 0, callback);
    }

    @Override
    public void removeChat(int position, NetCallback callback) {
        change("removeChat", chats, position, "chatid", null, 0, callback);
    }

    @Override
    public void setNoticeTop(int position, NetCallback<JsonObject> callback) {
        // flip turns a current istop of 1 into 0 and any other value into 1, so each call toggles
        // the pin.
        change("setMessageTypeTop", notices, position, "typeid", "istop", flip(notices.get(position).get("istop")), callback);
    }

    @Override
    public void setChatTop(int position, NetCallback callback) {
        change("setChatTop", chats, position, "chatid", "istop", flip(chats.get(position).get("istop")), callback);
    }

    @Override
    public void setNoticeEnable(int position, NetCallback<JsonObject> callback) {
        change("setMessageTypeEnable", notices, position, "typeid", "isenable", flip(notices.get(position).get("isenable")), callback);
    }

    private static int flip(Object flag) {
        // 1 gives 0; 0, or anything that ParseUtil does not read as 1, gives 1.
        return ParseUtil.toInt(flag) == 1 ? 0 : 1;
    }

    /** Sets the item's field to the value, or removes the item when there is no field, once the server agrees. */
    private void change(String method, final List<Map<String, Object>> list, final int position, String idKey,
                        final String field, final int value, final NetCallback callback) {
        JsonObject params = new JsonObject();
        // The id is read from the item at position now, so position must be in range.
        params.addProperty(idKey, String.valueOf(list.get(position).get(idKey)));
        if (field != null) {
            params.addProperty(field, value);
        }
        call(method, params, null, new NetCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                if (field == null) {
                    list.remove(position);
                } else {
                    list.get(position).put(field, value);
                }
                callback.onResponse(data);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                callback.onFailure(errorCode, errorMsg, errorData);
            }
        });
    }

    /** Calls the method; a list answer refills the list. */
    static void call(String method, JsonObject params, final List<Map<String, Object>> list, final NetCallback callback) {
        new SimpleRequest<>(MessageApiCall.post(method, params), new NetCallback<com.google.gson.JsonElement>() {
            @Override
            public void onResponse(com.google.gson.JsonElement data) {
                // The list is cleared and refilled only on success, so a failure leaves the old
                // contents in place; a null answer empties the list.
                if (list != null) {
                    list.clear();
                    list.addAll(new Gson().<List<Map<String, Object>>>fromJson(data == null ? new JsonArray() : data,
                            new TypeToken<List<Map<String, Object>>>() {
                            }.getType()));
                }
                // The callback gets the answer only when it is a JSON object. An array or null
                // becomes an empty object, so list data must be read from the list.
                callback.onResponse(data != null && data.isJsonObject() ? data.getAsJsonObject() : new JsonObject());
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                callback.onFailure(errorCode, errorMsg, errorData);
            }
        }).call();
    }
}
