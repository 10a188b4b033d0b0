package com.quaralia.app.vip.view;

import com.quaralia.app.project.bean.LAMainPageBean;

import java.util.List;

/**
 * The vip variant of the module home: the vip module and message tabs in place of the others,
 * the settings tab as it is.
 */
public class MainActivity extends com.quaralia.app.view.MainActivity {
    @Override
    public void savePages(List<LAMainPageBean> pages, int currentIndex) {
        if (pages != null && !(pages.get(0).fragment instanceof MainModuleFragment)) {
            pages.get(0).fragment = MainModuleFragment.newInstance();
            pages.get(1).fragment = new MainMessageFragment();
        }
        super.savePages(pages, currentIndex);
    }
}
