package com.quaralia.app.contract.message;

import com.google.gson.JsonObject;
import com.quaralia.core.net.NetCallback;

import java.util.List;
import java.util.Map;

/**
 * The message tab's data from the platform: notice types (typeid, typename, istop, isenable,
 * tips) and chats (chatid, title, chattype, istop, tips). The lists stay the same instances.
 */
public interface MessageModel {
    String getImPluginName();

    void registerPush(NetCallback callback);

    void requestNotices(NetCallback callback);

    List<Map<String, Object>> getNoticeList();

    List<Map<String, Object>> getChatList();

    int getUnreadCount();

    void updateStatus();

    void requestExtraData(boolean forceRefresh, NetCallback callback);

    void requestChats(NetCallback callback);

    void ignoreChat(int position, NetCallback callback);

    void removeNotice(int position, NetCallback<JsonObject> callback);

    void removeChat(int position, NetCallback callback);

    void setNoticeTop(int position, NetCallback<JsonObject> callback);

    void setChatTop(int position, NetCallback callback);

    void setNoticeEnable(int position, NetCallback<JsonObject> callback);
}
