package com.quaralia.app.contract.message;

import java.util.List;
import java.util.Map;

/**
 * The message tab's lists: the notice types and the chats.
 */
public interface MessageView {
    void finishRefresh();

    void showNotices(List<Map<String, Object>> notices);

    void showChats(List<Map<String, Object>> chats);

    void onExtraDataLoaded();

    void showSeparator();

    void hideSeparator();

    /** The unread messages in all, for the host's tab. */
    interface UnreadCountView {
        void showUnreadCount(int count);
    }
}
