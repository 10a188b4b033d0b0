/*
 * Drives the main screen. init runs an update check while the repository has no data, starts a
 * refresh and hands the pages and current index to the view. refresh runs only for a logged-in
 * user and is guarded by the idle flag. When data is missing or not fresh it loads the pages, then
 * the user info. A handler message sent with a 500 ms delay posts an EventBus MessageEvent and
 * sets idle back. A 401 from either request marks the session logged out and shows a dialog whose
 * button logs out through the application.
 */
package com.quaralia.app.presenter;

import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;

import com.quaralia.app.R;
import com.quaralia.app.contract.MainContract;
import com.quaralia.app.model.MainDataRepository;
import com.quaralia.app.project.bean.LAMainPageBean;
import com.quaralia.app.util.UpdateChecker;
import com.quaralia.core.application.FrmApplication;
import com.quaralia.core.net.NetCallback;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.util.common.UserSession;
import com.quaralia.ui.baseactivity.control.ActivityControl;
import com.quaralia.ui.widget.dialog.AlertDialogHelper;
import com.google.gson.JsonObject;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

public class MainPresenter implements MainContract.MainPresenterContract {
    private ActivityControl activityControl;
    private MainContract.MainView view;
    private MainContract.MainDataSource dataModel;

    public MainPresenter(ActivityControl activityControl, MainContract.MainView view) {
        this.activityControl = activityControl;
        this.view = view;
        dataModel = new MainDataRepository(activityControl.getActivity().getIntent());
    }

    @Override
    public void init() {
        onDestroy();

        // The update check runs only when hasData is false.
        if (!dataModel.hasData()) {
            checkUpdate();
        }
        refresh();
        // Gives the view the repository's pages and selected index as they stand when refresh
        // returns.
        view.savePages(dataModel.getPages(), dataModel.getCurrentIndex());
    }

    /**
     * 获取指定的 MainPage
     *
     * @param position 指定页位置
     * @return MainPage 页对象
     */
    @Override
    public LAMainPageBean getMainPage(int position) {
        // Returns null instead of throwing when the page list is null or the index is outside
        // 0..size-1. For example, position 3 with 3 pages gives null.
        if (dataModel.getPages() != null && position >= 0 && position < dataModel.getPages().size()) {
            return dataModel.getPages().get(position);
        }
        return null;
    }

    public void checkUpdate() {
        UpdateChecker checker = new UpdateChecker(activityControl);
        // Shows progress while checking, but no toast when no update is found.
        checker.setShowProgress(true);
        checker.setShowNoUpdateToast(false);
        checker.check();
    }

    @Override
    public void savePages(List<LAMainPageBean> pages, int currentIndex) {
        dataModel.savePages(pages, currentIndex);
    }

    public void onDestroy() {

    }

    /**
     * Guard for refresh. It is false from the start of a load until the handler message or a
     * failure callback sets it back, so an overlapping refresh skips the loading part.
     */
    private boolean idle = true;
    /**
     * The handler is created when the presenter is built. Message what 0 is the only one it acts
     * on, and it marks the delayed end of a refresh.
     */
    private Handler delayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                //发送事件通知
                EventBus.getDefault().post(new MessageEvent(4098));
                // Setting idle only after the event is posted lets the next refresh start its
                // loads.
                idle = true;
            }
        }
    };


    @Override
    public void refresh() {
        // Without a login, neither the loads nor loadConfig run.
        if (!UserSession.getInstance().isLogin()) {
            return;
        }
        if (idle) {
            idle = false;
            // Pages are reloaded when absent or when the repository reports them not fresh;
            // otherwise only the delayed event is sent.
            if (!dataModel.hasData() || !dataModel.isFresh()) {
                dataModel.loadPages(activityControl.getContext(), new NetCallback() {
                    @Override
                    public void onSuccess(Object obj) {
                        //页面加载成功,开始加载用户基本信息
                        dataModel.loadUserInfo(activityControl.getContext(), new NetCallback() {
                            @Override
                            public void onSuccess(Object obj) {
                                // Success of the user-info load ends the chain with the same 500
                                // ms delayed message, which posts the event and sets idle.
                                delayHandler.sendEmptyMessageDelayed(0, 500);
                            }

                            @Override
                            public void onFailure(int errCode, String errDesc, JsonObject body) {
                                // idle is reset at once on failure. For errors other than 401, the
                                // delayed event is still sent.
                                idle = true;
                                if (errCode == 401) {
                                    showLoginExpired(errDesc);
                                } else {
                                    delayHandler.sendEmptyMessageDelayed(0, 500);
                                }
                            }
                        });
                    }

                    @Override
                    public void onFailure(int errCode, String errDesc, JsonObject body) {
                        // A page-load failure other than 401 only resets idle; no event is posted
                        // and user info is not loaded.
                        idle = true;
                        if (errCode == 401) {
                            showLoginExpired(errDesc);
                        }
                    }
                });
            } else {
                delayHandler.sendEmptyMessageDelayed(0, 500);
            }
        }

        // Config loads on every logged-in call, even while a refresh is in progress, and without a
        // callback.
        dataModel.loadConfig(activityControl.getActivity(), null);
    }


    private void showLoginExpired(String errDesc) {
        // Checking isLogin and clearing it before showing the dialog means that several 401
        // failures show the dialog once.
        if (UserSession.getInstance().isLogin()) {
            UserSession.getInstance().setLogin(false);
            // The server description replaces the default expiry text when one is given.
            AlertDialogHelper.show(activityControl.getContext(), activityControl.getContext().getString(R.string.prompt), TextUtils.isEmpty(errDesc) ? activityControl.getContext().getString(R.string.login_expire) : errDesc, false, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    FrmApplication.getInstance().logout(activityControl.getContext());
                }
            });
        }
    }
}
