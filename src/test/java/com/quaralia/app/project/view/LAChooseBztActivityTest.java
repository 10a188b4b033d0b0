/*
 * Starts LAChooseBztActivity with the phone, business number and both bzt page URLs in AppConfig
 * and every permission granted, then checks that CertStore.sdk is set. Three buttons are then
 * checked. Each pageurl is the server base plus getbztToken?phone=…&uri= followed by the
 * Uri-encoded target: bzt.html for check, bzt.html?redirection=1 for download, and chooseca.html
 * with a qrcodeId for choose.
 */
package com.quaralia.app.project.view;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.quaralia.app.R;
import com.quaralia.app.Wait;
import com.quaralia.app.bzt.cert.CertStore;
import com.quaralia.core.config.AppConfig;
import com.quaralia.core.util.common.UserSession;
import com.quaralia.core.util.permission.PermissionUtil;
import com.quaralia.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LAChooseBztActivityTest {

    @Test
    public void sdkStartsAndBoundClicksOpenTheBztPages() throws Exception {
        StubServer server = StubServer.start(0);
        // The finally block stops the server even when an assertion fails.
        try {
            UserSession.getInstance().setPlatformUrl(server.getBaseUrl());
            AppConfig.set("ejs_phone", "13800000001");
            AppConfig.set("businessno", "B0001");
            AppConfig.set("ejs_bzt_redirection_url", "http://127.0.0.1/bzt.html");
            AppConfig.set("ejs_bzt_chooseca_url", "http://127.0.0.1/chooseca.html");
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionUtil.PERMISSIONS);
            LAChooseBztActivity activity = Robolectric.setupActivity(LAChooseBztActivity.class);
            shadowOf(Looper.getMainLooper()).idle();
            assertNotNull(CertStore.sdk);

            String base = server.getBaseUrl() + "getbztToken?phone=13800000001&uri=";
            activity.findViewById(R.id.btn_check).performClick();
            assertEquals(base + Uri.encode("http://127.0.0.1/bzt.html"),
                    shadowOf(activity).getNextStartedActivity().getStringExtra("pageurl"));
            shadowOf(Looper.getMainLooper()).idle(); // the bound clicks are debounced until the looper runs
            activity.findViewById(R.id.rl_download).performClick();
            assertEquals(base + Uri.encode("http://127.0.0.1/bzt.html?redirection=1"),
                    shadowOf(activity).getNextStartedActivity().getStringExtra("pageurl"));

            // The same debounce wait is needed before the third click.
            shadowOf(Looper.getMainLooper()).idle();
            activity.findViewById(R.id.rl_choose).performClick();
            // The chooser page only appears after a wait, so its intent is polled for rather than
            // read once.
            Intent[] chooser = new Intent[1];
            Wait.until(() -> (chooser[0] = shadowOf(activity).getNextStartedActivity()) != null);
            assertTrue(chooser[0].getStringExtra("pageurl").startsWith(base + Uri.encode("http://127.0.0.1/chooseca.html?qrcodeId=")));
        } finally {
            server.stop();
        }
    }
}
