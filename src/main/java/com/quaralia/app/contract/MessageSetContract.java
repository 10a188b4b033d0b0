/*
 * Splits a message type's history into presenter, view and data source. The data source holds the
 * type id, the tab, the loaded messages and whether more pages may follow. It fetches, pages and
 * deletes through NetCallback.
 */
package com.quaralia.app.contract;

import android.content.Intent;

import com.quaralia.core.net.NetCallback;

import java.util.List;
import java.util.Map;

/**
 * The history of one message type, page by page.
 */
public interface MessageSetContract {
    interface MessageSetPresenterContract {
        void init();

        void loadTypeFromIntent(Intent intent);

        void openMessageSettings();

        void onItemClick(int position);

        void confirmDelete(int position);

        void loadMore();

        boolean onTabSelected();

        void loadMessages();
    }

    interface MessageSetView {
        void showMessages(boolean isFirstLoad, boolean isEnabled, List<Map<String, Object>> list);
    }

    interface MessageSetDataSource {
        void setTypeId(String typeId);

        String getTypeId();

        List<Map<String, Object>> getMessages();

        /**
         * The position indexes the list that getMessages returns.
         */
        void deleteMessage(int position, NetCallback callback);

        void loadMore();

        void setTab(int tab);

        int getTab();

        void fetchMessages(NetCallback callback);

        /** Whether more pages may follow. */
        boolean getPageState();
    }
}
