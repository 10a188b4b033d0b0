/*
 * Splits a list of switched items into presenter, view and data source. The data source loads the
 * items and switches one of them by position.
 */
package com.quaralia.app.contract;

import com.quaralia.core.net.NetCallback;

import java.util.List;
import java.util.Map;

/**
 * A list of items, each switched on or off (isenable).
 */
public interface ToggleListContract {
    interface ToggleListPresenterContract {
        void loadList();

        void toggleItem(Boolean checked, int position);
    }

    interface ToggleListView {
        void showList(List<Map<String, Object>> items);
    }

    interface ToggleListDataSource {
        void loadList(NetCallback callback);

        List<Map<String, Object>> getItems();

        /**
         * The position indexes the list that getItems returns.
         */
        void setItemEnabled(Boolean enabled, int position, NetCallback callback);
    }
}
