/*
 * Pages through one message type's history with getMessageList, ten messages at a time, appending
 * each page to one list that the caller reads by reference. pageIndex counts the pages fetched
 * since the last reset. setTab(1), which setTypeId also calls, resets that count, so the next
 * fetch replaces the list. deleteMessage and loadMore edit the same list.
 */
package com.quaralia.app.model;

import android.content.Context;

import com.google.gson.JsonObject;
import com.quaralia.app.contract.MessageSetContract;
import com.quaralia.core.net.NetCallback;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * The history of one message type from the platform, a page at a time; tab 1 starts again from
 * the first page.
 */
public class MessageSetDataRepository implements MessageSetContract.MessageSetDataSource {
    private static final int PAGE_SIZE = 10;
    private final List<Map<String, Object>> messages = new ArrayList<>();
    private String typeId;
    /**
     * Set to 0 after each successful fetch; only the value 1 resets paging.
     */
    private int tab = 1;
    private int pageIndex;
    /**
     * True when the last page came back full; getPageState returns it.
     */
    private boolean more;

    public MessageSetDataRepository(Context context, String typeId) {
        this.typeId = typeId;
    }

    @Override
    public void setTypeId(String typeId) {
        this.typeId = typeId;
        setTab(1);
    }

    @Override
    public String getTypeId() {
        return typeId;
    }

    @Override
    public List<Map<String, Object>> getMessages() {
        return messages;
    }

    @Override
    public void deleteMessage(final int position, NetCallback callback) {
        JsonObject params = new JsonObject();
        // The message at position must exist; it is removed from the list only after the server
        // agrees.
        params.addProperty("msgguid", String.valueOf(messages.get(position).get("msgguid")));
        MessageModelImpl.call("deleteMessage", params, null, new NetCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                messages.remove(position);
                callback.onResponse(data);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                callback.onFailure(errorCode, errorMsg, errorData);
            }
        });
    }

    /** After the history is cleared: nothing is left to show or page. */
    @Override
    public void loadMore() {
        messages.clear();
        more = false;
    }

    @Override
    public void setTab(int tab) {
        this.tab = tab;
        if (tab == 1) {
            pageIndex = 0;
        }
    }

    @Override
    public int getTab() {
        return tab;
    }

    @Override
    public void fetchMessages(final NetCallback callback) {
        JsonObject params = new JsonObject();
        params.addProperty("typeid", typeId);
        params.addProperty("pageindex", pageIndex);
        params.addProperty("pagesize", PAGE_SIZE);
        // A new list for each request: call fills it before onResponse runs, and its items are
        // then appended.
        final List<Map<String, Object>> page = new ArrayList<>();
        MessageModelImpl.call("getMessageList", params, page, new NetCallback<JsonObject>() {
            @Override
            public void onResponse(JsonObject data) {
                // Page 0 replaces the old messages.
                if (pageIndex == 0) {
                    messages.clear();
                }
                messages.addAll(page);
                // Ten back means there may be more. Pages of 10 and then 4 give 14 messages; more
                // is true after the first and false after the second, and pageIndex ends at 2.
                more = page.size() == PAGE_SIZE;
                pageIndex++;
                tab = 0;
                callback.onResponse(data);
            }

            @Override
            public void onFailure(int errorCode, String errorMsg, JsonObject errorData) {
                callback.onFailure(errorCode, errorMsg, errorData);
            }
        });
    }

    @Override
    public boolean getPageState() {
        return more;
    }
}
