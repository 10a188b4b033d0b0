package com.quaralia.core;

import com.quaralia.core.config.AppConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class AppConfigTest {

    @Test
    public void oneStoreUnderAllNamesAndMissingKeyReadsEmpty() {
        assertEquals("", AppConfig.get("never-set"));
        AppConfig.put("HasLogin", "1");
        assertEquals("1", AppConfig.getConfigValue("HasLogin"));
        AppConfig.removeConfigValue("HasLogin");
        assertEquals("", AppConfig.get("HasLogin"));
    }

}
