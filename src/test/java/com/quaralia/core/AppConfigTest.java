/*
 * Checks that AppConfig's get, put, getConfigValue and removeConfigValue read and write one store,
 * with unset or removed keys reading as an empty string. It also checks that SplashModelImpl.init
 * supplies the shipped platform URL on first start but keeps a URL set afterwards.
 */
package com.quaralia.core;

import com.quaralia.app.model.SplashModelImpl;
import com.quaralia.core.config.AppConfig;
import com.quaralia.core.util.common.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    @Test
    public void oneStoreUnderAllNamesAndMissingKeyReadsEmpty() {
        // A key that was never written reads as an empty string, not null.
        assertEquals("", AppConfig.get("never-set"));
        AppConfig.put("HasLogin", "1");
        assertEquals("1", AppConfig.getConfigValue("HasLogin"));
        AppConfig.removeConfigValue("HasLogin");
        assertEquals("", AppConfig.get("HasLogin"));
    }


    @Test
    public void firstStartTakesTheShippedPlatformUrlOnce() {
        new SplashModelImpl().init(RuntimeEnvironment.getApplication());
        assertEquals("http://127.0.0.1:8090/", UserSession.getInstance().getPlatformUrl());
        // Once a URL has been set, a second init must keep it rather than restore the shipped one.
        UserSession.getInstance().setPlatformUrl("http://127.0.0.1:9/");
        new SplashModelImpl().init(RuntimeEnvironment.getApplication());
        assertEquals("http://127.0.0.1:9/", UserSession.getInstance().getPlatformUrl());
    }
}
