/*
 * Checks PluginManager's routing by name. "ejs.provider.openNewPage" starts EJSWebLoader with the
 * given pageurl, and a name no plugin matches calls onFailure once. The four-part invoke with qim,
 * provider and openNewPage reaches QimProviderStub, which answers through onResponse. The
 * session's plugin flags are checked too: fastmsg|qim is present while fastmsg is not enabled.
 */
package com.quaralia.plugin;

import android.app.Activity;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.quaralia.core.net.NetCallback;
import com.quaralia.core.util.common.UserSession;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.plugin.manager.PluginManager;
import com.quaralia.stub.QimProviderStub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PluginManagerTest {

    @Test
    public void openNewPageOpensTheUrlAndUnknownPluginsFail() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        PluginManager.getInstance().invoke(activity, "ejs.provider.openNewPage",
                Collections.singletonMap("pageurl", "http://127.0.0.1/real-name.html"), null);
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(EJSWebLoader.class.getName(), next.getComponent().getClassName());
        assertEquals("http://127.0.0.1/real-name.html", next.getStringExtra("pageurl"));

        // failures collects onFailure messages; exactly one is expected for the unknown plugin
        // name.
        List<String> failures = new ArrayList<>();
        PluginManager.getInstance().invoke(activity, "sso.provider.none", Collections.emptyMap(), new NetCallback<JsonObject>() {
            @Override
            public void onFailure(int code, String msg, JsonObject data) {
                failures.add(msg);
            }
        });
        assertEquals(1, failures.size());
    }

    @Test
    public void imModuleIsReachedByPluginProviderAction() {
        // answers is read as soon as invoke returns, so the stub's reply must arrive
        // synchronously.
        List<JsonObject> answers = new ArrayList<>();
        PluginManager.getInstance().invoke(Robolectric.setupActivity(Activity.class), "qim", "provider", "openNewPage",
                Collections.singletonMap("method", "goChatting"), new NetCallback<JsonObject>() {
                    @Override
                    public void onResponse(JsonObject data) {
                        answers.add(data);
                    }
                });
        assertEquals("goChatting", answers.get(0).get("method").getAsString());
        // QimProviderStub.CALLS records every call, and its last entry must carry the same method
        // parameter that was passed in.
        assertEquals("goChatting", QimProviderStub.CALLS.get(QimProviderStub.CALLS.size() - 1).get("method"));
        assertTrue(UserSession.getInstance().hasPlugin("fastmsg|qim"));
        assertFalse(UserSession.getInstance().isPluginEnabled("fastmsg"));
    }
}
