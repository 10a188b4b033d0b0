package com.quaralia.app.contract;

import android.content.Context;

import com.quaralia.app.bean.CardBean;

import java.util.List;
import java.util.Map;

/**
 * The module tab: the module card and the web cards below it.
 */
public interface CardContract {
    interface View {
        void addModuleCard();

        void updateCardList(List<CardBean> cardList, String mActLabel);

        void updateCards(Context context);

        Map<String, android.view.View> getCardViews();
    }

    interface Presenter {
        void start();

        List<CardBean> getCards();

        void refreshCards();
    }

    interface Model {
        /** Every card of the platform config, native ones too; null without any. */
        List<CardBean> getCardData();

        void refreshCards();

        /** The web cards the user shows. */
        List<CardBean> getCardList();
    }
}
