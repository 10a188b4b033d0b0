package com.quaralia.app.vip.util;

import com.quaralia.core.config.AppConfig;

/**
 * The web pages of the vip module tab, as the platform config gives them.
 */
public class VipPageUrls {
    /** The page the nav bar's left button opens. */
    public static String getNbLeftUrl() {
        return AppConfig.get("vip-nbleft-url");
    }

    /** The login page a visitor's header opens. */
    public static String getLoginUrl() {
        return AppConfig.get("vip-login-url");
    }
}
