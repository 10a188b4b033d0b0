/*
 * Keeps two profile switches, enabled and visible, in line with the repository's flags. Enabled is
 * on when its flag is 1, and visible is on when its flag is 0. init starts loadProfile and
 * loadSettings and redraws both switches whenever either succeeds; only the settings load drives
 * the loading indicator. Each toggle calls the server only when the requested state differs from
 * the flag, and on failure it redraws the switches from the flags. save returns RESULT_OK and
 * closes the screen.
 */
package com.quaralia.app.presenter;

import android.app.Activity;

import com.quaralia.app.contract.ProfileContract;
import com.quaralia.app.model.ProfileDataRepository;
import com.quaralia.core.net.NetCallback;
import com.quaralia.ui.baseactivity.control.ActivityControl;
import com.google.gson.JsonObject;

public class ProfilePresenter implements ProfileContract.ProfilePresenterContract {
    private ActivityControl activityControl;
    private ProfileContract.ProfileView view;
    private ProfileContract.ProfileDataSource model;

    public ProfilePresenter(ActivityControl activityControl, ProfileContract.ProfileView view) {
        this.activityControl = activityControl;
        this.view = view;
        model = new ProfileDataRepository(activityControl.getContext(), activityControl.getActivity().getIntent());
    }

    /**
     * 初始化界面
     */
    @Override
    public void init() {
        // This code sets no order between the two requests; each success redraws the switches from
        // the flags as they stand then.
        model.loadProfile(new NetCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject obj) {
                // Worked case: an enabled flag of 1 and a visible flag of 0 show both switches on;
                // flags of 0 and 1 show both off.
                view.showToggles(model.getEnabledFlag() == 1, model.getVisibleFlag() == 0);
            }

            @Override
            public void onFailure(int errCode, String errDesc, JsonObject body) {
                activityControl.showToast(errDesc);
            }
        });
        //加载设置
        activityControl.showLoading();
        // Loading is tied only to this request; a failed profile load shows a toast but does not
        // touch the indicator.
        model.loadSettings(new NetCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject obj) {
                activityControl.hideLoading();
                view.showToggles(model.getEnabledFlag() == 1, model.getVisibleFlag() == 0);
            }

            @Override
            public void onFailure(int errCode, String errDesc, JsonObject body) {
                activityControl.hideLoading();
                activityControl.showToast(errDesc);
            }
        });
    }

    /**
     * 保存
     */
    @Override
    public void save() {
        activityControl.showLoading();
        model.saveProfile(new NetCallback<JsonObject>() {
            @Override
            public void onSuccess(JsonObject obj) {
                activityControl.hideLoading();
                // RESULT_OK is returned with no data, so the caller learns only that the save
                // succeeded.
                activityControl.getActivity().setResult(Activity.RESULT_OK);
                activityControl.getActivity().finish();
            }

            @Override
            public void onFailure(int errCode, String errDesc, JsonObject body) {
                activityControl.hideLoading();
                activityControl.showToast(errDesc);
            }
        });
    }

    /**
     * 切换开启状态
     *
     * @param checked 目标状态
     */
    @Override
    public void toggleEnabled(Boolean checked) {
        // No request is sent when the state already matches the flag, for example checked true
        // while the flag is 1.
        if ((model.getEnabledFlag() == 1) != checked) {
            activityControl.showLoading();
            model.setEnabled(checked, new NetCallback<JsonObject>() {
                @Override
                public void onSuccess(JsonObject obj) {
                    // Success only hides loading and leaves the switches as they are.
                    activityControl.hideLoading();
                }

                @Override
                public void onFailure(int errCode, String errDesc, JsonObject body) {
                    activityControl.hideLoading();
                    activityControl.showToast(errDesc);
                    view.showToggles(model.getEnabledFlag() == 1, model.getVisibleFlag() == 0);
                }
            });
        }
    }

    /**
     * 切换可见状态
     *
     * @param checked 目标状态
     */
    @Override
    public void toggleVisible(Boolean checked) {
        // The visible switch is inverted: checked true matches flag 0, so true sends a request
        // only when the flag is not 0.
        if ((model.getVisibleFlag() == 0) != checked) {
            activityControl.showLoading();
            model.setVisible(checked, new NetCallback<JsonObject>() {
                @Override
                public void onSuccess(JsonObject obj) {
                    activityControl.hideLoading();
                }

                @Override
                public void onFailure(int errCode, String errDesc, JsonObject body) {
                    activityControl.hideLoading();
                    activityControl.showToast(errDesc);
                    // Redrawing from the flags sets both switches to the state the repository
                    // holds.
                    view.showToggles(model.getEnabledFlag() == 1, model.getVisibleFlag() == 0);
                }
            });
        }
    }
}
