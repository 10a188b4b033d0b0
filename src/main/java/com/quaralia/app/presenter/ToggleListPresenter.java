/*
 * Loads a list of switch items from the repository and lets each one be turned on or off. loadList
 * shows loading, fetches the list and gives the view the repository's items. toggleItem compares
 * the requested state with the item's isenable value and sends a request only when they differ. If
 * that request fails, it redraws the whole list from the repository.
 */
package com.quaralia.app.presenter;

import com.quaralia.app.contract.ToggleListContract;
import com.quaralia.app.model.ToggleListDataRepository;
import com.quaralia.core.net.NetCallback;
import com.quaralia.core.util.common.ParseUtil;
import com.quaralia.ui.baseactivity.control.ActivityControl;
import com.google.gson.JsonObject;

import java.util.Map;

public class ToggleListPresenter implements ToggleListContract.ToggleListPresenterContract {
    private ToggleListContract.ToggleListView view;
    private ToggleListContract.ToggleListDataSource model;
    private ActivityControl activityControl;

    public ToggleListPresenter(ToggleListContract.ToggleListView view, ActivityControl activityControl) {
        this.view = view;
        this.activityControl = activityControl;
        model = new ToggleListDataRepository(activityControl.getContext());
    }

    /**
     * 加载列表
     */
    @Override
    public void loadList() {
        activityControl.showLoading();
        model.loadList(new NetCallback() {
            @Override
            public void onSuccess(Object obj) {
                activityControl.hideLoading();
                view.showList(model.getItems());
            }

            @Override
            public void onFailure(int errCode, String errDesc, JsonObject body) {
                activityControl.hideLoading();
                activityControl.showToast(errDesc);
            }
        });
    }

    /**
     * 切换单项开关状态
     *
     * @param checked  状态
     * @param position 位置
     */
    @Override
    public void toggleItem(Boolean checked, int position) {
        // position must be inside the items list; otherwise get throws.
        Map<String, Object> item = model.getItems().get(position);
        // An item counts as enabled only when isenable exists and parses to 1; a missing key or a
        // 0 reads as off.
        boolean enabled = item.containsKey("isenable") &&
                ParseUtil.toInt(item.get("isenable")) == 1;

        // Only a change from the item's current state sends setItemEnabled.
        if (Boolean.valueOf(enabled) != checked) {
            activityControl.showLoading();
            model.setItemEnabled(checked, position, new NetCallback() {
                @Override
                public void onSuccess(Object obj) {
                    activityControl.hideLoading();
                }

                @Override
                public void onFailure(int errCode, String errDesc, JsonObject body) {
                    activityControl.hideLoading();
                    // Failure shows no message; redrawing from the items resets the switches to
                    // the state the repository holds.
                    view.showList(model.getItems());
                }
            });
        }
    }
}
