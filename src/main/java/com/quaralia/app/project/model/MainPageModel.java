/*
 * Holds the main screen's page list and selected index. At construction it also records launch and
 * plugin flags: whether the screen was opened from login, which message channel is enabled and
 * whether sso is enabled. Pages stay null and the index stays 0 until setPages, which stores the
 * given list reference as is.
 */
package com.quaralia.app.project.model;

import android.content.Intent;

import com.quaralia.app.project.bean.LAMainPageBean;
import com.quaralia.app.project.contract.MainContract;
import com.quaralia.core.util.common.UserSession;

import java.util.List;

/**
 * 主页面数据层
 *
 */
public class MainPageModel implements MainContract.MainModel {
    private List<LAMainPageBean> pages;

    private int currentIndex = 0;
    /**
     * 是否来自登录页面
     */
    private boolean fromLogin = false;

    private boolean showTabs = true;

    private String messageChannel;
    private String ssoTag;

    public MainPageModel(Intent intent) {
        // fromLogin becomes true only when the extra is the integer 1.
        if (intent != null && intent.hasExtra("fromLogin")) {
            fromLogin = 1 == intent.getIntExtra("fromLogin", 0);
        }

        // qim takes precedence over fastmsg when both are enabled. With neither enabled,
        // messageChannel stays null.
        if (UserSession.getInstance().isPluginEnabled("qim")) {
            messageChannel = "qim";
        } else if (UserSession.getInstance().isPluginEnabled("fastmsg")) {
            messageChannel = "fastmsg";
        }
        if (UserSession.getInstance().isPluginEnabled("sso")) {
            ssoTag = "sso";
        }
    }

    @Override
    public int getCurrentIndex() {
        return currentIndex;
    }

    @Override
    public List<LAMainPageBean> getPages() {
        return pages;
    }

    @Override
    public void setPages(List<LAMainPageBean> pages, int currentIndex) {
        this.pages = pages;
        this.currentIndex = currentIndex;
    }
}
