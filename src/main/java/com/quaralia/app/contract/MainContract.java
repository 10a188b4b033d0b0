package com.quaralia.app.contract;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.quaralia.app.project.bean.LAMainPageBean;
import com.quaralia.core.net.NetCallback;

import java.util.List;

/**
 * The module home: its pages, the user's info and the platform config.
 */
public interface MainContract {
    interface MainPresenterContract {
        void init();

        LAMainPageBean getMainPage(int position);

        void savePages(List<LAMainPageBean> pages, int currentIndex);

        void refresh();
    }

    /** The host screen: shows the pages, and takes what its pages report (the tab badge). */
    interface MainView {
        void savePages(List<LAMainPageBean> pages, int currentIndex);

        void handleFragmentEvent(Fragment fragment, Object data);
    }

    interface MainDataSource {
        boolean hasData();

        List<LAMainPageBean> getPages();

        int getCurrentIndex();

        void savePages(List<LAMainPageBean> pages, int currentIndex);

        boolean isFresh();

        void loadPages(Context context, NetCallback callback);

        void loadUserInfo(Context context, NetCallback callback);

        void loadConfig(Activity activity, NetCallback callback);
    }
}
