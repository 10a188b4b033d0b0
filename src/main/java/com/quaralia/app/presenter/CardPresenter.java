/*
 * Connects a card screen's view to a CardModelImpl that is built with this presenter as its owner.
 * start pushes the module card, then the model's card data with an empty second argument, then the
 * context-dependent card update, in that order. refreshCards, getCards and getCardViews only
 * forward to the model or the view.
 */
package com.quaralia.app.presenter;

import android.view.View;

import com.quaralia.app.bean.CardBean;
import com.quaralia.app.contract.CardContract;
import com.quaralia.app.model.CardModelImpl;
import com.quaralia.ui.baseactivity.control.ActivityControl;

import java.util.List;
import java.util.Map;

public class CardPresenter implements CardContract.Presenter {
    private ActivityControl control;
    private CardContract.Model model;
    private CardContract.View view;

    public CardPresenter(ActivityControl control, CardContract.View view) {
        this.control = control;
        this.view = view;
        this.model = new CardModelImpl(this);
    }

    @Override
    public void start() {
        view.addModuleCard();
        view.updateCardList(model.getCardData(), "");
        view.updateCards(control.getContext());
    }

    @Override
    public void refreshCards() {
        model.refreshCards();
    }

    @Override
    public List<CardBean> getCards() {
        return model.getCardList();
    }

    public Map<String, View> getCardViews() {
        return view.getCardViews();
    }


}
