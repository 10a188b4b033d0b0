package com.quaralia.app.vip.contract;

import android.content.Context;

import com.quaralia.app.bean.CardBean;

import java.util.List;
import java.util.Map;

/**
 * The vip module tab: the module card and the web cards below it.
 */
public interface ModuleContract {
    interface View {
        void initCardView();

        void setCards(List<CardBean> cards);

        void refreshCards(Context context);

        Map<String, android.view.View> getCardViews();
    }

    interface Presenter {
        void start();

        void loadCards();

        void refreshModules();

        List<CardBean> getCardList();
    }
}
