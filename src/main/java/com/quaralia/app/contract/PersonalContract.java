package com.quaralia.app.contract;

import android.widget.LinearLayout;

import java.util.List;
import java.util.Map;

/**
 * The settings tab: the user and the groups of rows (ITEM_ICON, ITEM_TEXT, ITEM_TIP, ITEM_TAG).
 */
public interface PersonalContract {
    interface PersonalView {
        void showUserInfo(String userName, String departName, String loginName);

        void showCards(List<List<Map<String, String>>> cards);
    }

    interface PersonalPresenterContract {
        void init();

        void renderCards(LinearLayout rootLayout, List<List<Map<String, String>>> cards);
    }

    interface PersonalDataSource {
        List<List<Map<String, String>>> getCards();
    }
}
