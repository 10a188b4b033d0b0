/*
 * Holds the card list parsed from the platform config; it is loaded in the constructor and again
 * by refreshCards. From it the model derives the web cards, which have no nativetag, and of those
 * the ones not listed as hidden.
 */
package com.quaralia.app.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaralia.app.bean.CardBean;
import com.quaralia.app.contract.CardContract;
import com.quaralia.app.presenter.CardPresenter;
import com.quaralia.core.config.AppConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The cards come with the platform config ("entermenuparams"); the web cards the user hid on the
 * edit screen are kept as their ids in "hiddencards".
 */
public class CardModelImpl implements CardContract.Model {
    private List<CardBean> cards;

    public CardModelImpl(CardPresenter presenter) {
        refreshCards();
    }

    @Override
    public List<CardBean> getCardData() {
        return cards;
    }

    @Override
    public void refreshCards() {
        List<CardBean> all = new Gson().fromJson(AppConfig.get("entermenuparams"), new TypeToken<List<CardBean>>() {
        }.getType());
        // A missing or empty list is kept as null, and getCardData returns that null as it is.
        cards = all == null || all.isEmpty() ? null : all;
    }

    @Override
    public List<CardBean> getCardList() {
        // hiddencards holds ids separated by commas: "a,c" hides cards a and c.
        List<String> hidden = Arrays.asList(AppConfig.get("hiddencards").split(","));
        List<CardBean> shown = new ArrayList<>();
        for (CardBean card : getWebCards()) {
            if (!hidden.contains(card.id)) {
                shown.add(card);
            }
        }
        return shown;
    }

    public List<CardBean> getWebCards() {
        List<CardBean> web = new ArrayList<>();
        // A null card list yields no web cards and no shown cards.
        for (CardBean card : cards == null ? new ArrayList<CardBean>() : cards) {
            if (TextUtils.isEmpty(card.nativetag)) {
                web.add(card);
            }
        }
        return web;
    }
}
