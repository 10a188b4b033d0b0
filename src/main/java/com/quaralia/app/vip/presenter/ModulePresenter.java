package com.quaralia.app.vip.presenter;

import com.quaralia.app.bean.CardBean;
import com.quaralia.app.contract.CardContract;
import com.quaralia.app.model.CardModelImpl;
import com.quaralia.app.vip.contract.ModuleContract;
import com.quaralia.ui.baseactivity.control.ActivityControl;

import java.util.List;

/**
 * The vip module tab over the cards of the platform config, as CardPresenter does for the other
 * module tab.
 */
public class ModulePresenter implements ModuleContract.Presenter {
    private final ActivityControl control;
    private final ModuleContract.View view;
    private final CardContract.Model model = new CardModelImpl(null);

    public ModulePresenter(ActivityControl control, ModuleContract.View view) {
        this.control = control;
        this.view = view;
    }

    @Override
    public void start() {
        view.initCardView();
        view.setCards(model.getCardData());
        view.refreshCards(control.getContext());
    }

    @Override
    public void loadCards() {
        model.refreshCards();
    }

    /** The cards and the module card come with the same config, read again. */
    @Override
    public void refreshModules() {
        model.refreshCards();
    }

    @Override
    public List<CardBean> getCardList() {
        return model.getCardList();
    }
}
