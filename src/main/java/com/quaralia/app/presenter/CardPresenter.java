package com.quaralia.app.presenter;

import android.view.View;

import com.quaralia.app.bean.CardBean;
import com.quaralia.app.contract.card.CardModel;
import com.quaralia.app.contract.card.CardPresenterContract;
import com.quaralia.app.contract.card.CardView;
import com.quaralia.app.model.CardModelImpl;
import com.quaralia.ui.baseactivity.control.ActivityControl;

import java.util.List;
import java.util.Map;

public class CardPresenter implements CardPresenterContract {
    private ActivityControl control;
    private CardModel model;
    private CardView view;

    public CardPresenter(ActivityControl control, CardView view) {
        this.control = control;
        this.view = view;
        this.model = new CardModelImpl(this);
    }

    @Override
    public void start() {
        view.initView();
        view.setCardData(model.getCardData(), "");
        view.loadCards(control.getContext());
    }

    @Override
    public void refreshCards() {
        model.refreshCards();
    }

    @Override
    public List<CardBean> getCardList() {
        return model.getCardList();
    }

    @Override
    public Map<String, View> getCardViews() {
        return view.getCardViews();
    }


}
