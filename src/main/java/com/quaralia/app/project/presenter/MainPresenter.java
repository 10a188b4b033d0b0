/*
 * Presents the main screen, keeping its pages in a MainPageModel built from the host activity's
 * launch intent. start pushes the stored pages and index to the data callback. showPages must
 * therefore run before start, or the callback receives a null list and index 0.
 */
package com.quaralia.app.project.presenter;

import android.os.Handler;
import android.os.Message;

import com.quaralia.app.project.bean.LAMainPageBean;
import com.quaralia.app.project.contract.MainContract;
import com.quaralia.app.project.model.MainPageModel;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.ui.baseactivity.control.ActivityControl;

import java.util.List;

import org.greenrobot.eventbus.EventBus;

/**
 * 主页
 *
 */
public class MainPresenter implements MainContract.MainPresenterContract {
    private ActivityControl view;
    private MainContract.MainDataCallback callback;
    private MainContract.MainModel model;

    private boolean canRefresh = true;
    /**
     * Created without a Looper, so it runs on the thread that constructs the presenter. A message
     * whose what is 0 posts the event on the default EventBus and sets canRefresh back to true.
     */
    private Handler refreshHandler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 0) {
                EventBus.getDefault().post(new MessageEvent(4098));
                canRefresh = true;
            }
        }
    };

    public MainPresenter(ActivityControl view, MainContract.MainDataCallback callback) {
        this.view = view;
        this.callback = callback;
        this.model = new MainPageModel(view.getActivity().getIntent());
    }

    @Override
    public void start() {
        callback.showPages(model.getPages(), model.getCurrentIndex());
    }

    @Override
    public LAMainPageBean getPage(int index) {
        // Returns null for a missing list or for an index outside 0 to size minus 1.
        if (model.getPages() == null || index < 0 || index >= model.getPages().size()) {
            return null;
        } else {
            return model.getPages().get(index);
        }
    }

    @Override
    public void showPages(List<LAMainPageBean> pages, int currentIndex) {
        model.setPages(pages, currentIndex);
    }
}
