package com.quaralia.sso.manager;

import com.quaralia.sso.bean.SsoConfigBean;

import java.util.HashMap;

/**
 * The single sign-on settings of the current platform: its OAuth config and extra parameters.
 */
public class SsoManager {
    private static final SsoManager INSTANCE = new SsoManager();
    private SsoConfigBean config;
    private HashMap<String, String> params = new HashMap<>();

    public static SsoManager getInstance() {
        return INSTANCE;
    }

    public void setConfig(SsoConfigBean config) {
        this.config = config;
    }

    public void setParams(HashMap<String, String> params) {
        this.params = params;
    }
}
