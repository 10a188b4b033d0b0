/*
 * Declares the main screen's presenter, model and display callback. The presenter takes the page
 * list and current index and keeps them in the model, then hands out single pages by index. The
 * callback receives the list and the selected index to display.
 */
package com.quaralia.app.project.contract;

import com.quaralia.app.project.bean.LAMainPageBean;
import com.quaralia.ui.baseactivity.control.BasePresenter;

import java.util.List;

/**
 * 主页的MVP
 *
 */
public interface MainContract {
    /**
     * 控制层
     */
    interface MainPresenterContract extends BasePresenter {
        void showPages(List<LAMainPageBean> pages, int currentIndex);

        LAMainPageBean getPage(int index);
    }

    /**
     * 数据层
     */
    interface MainModel {
        void setPages(List<LAMainPageBean> pages, int currentIndex);

        int getCurrentIndex();

        List<LAMainPageBean> getPages();
    }

    /**
     * 主页面展示回调
     */
    interface MainDataCallback {
        /**
         * 展示主页
         * @param pages 主页面容器
         * @param current 当前选中的界面
         */
        void showPages(List<LAMainPageBean> pages, int current);
    }
}
