package com.quaralia.app.plugin;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import com.google.gson.JsonObject;
import com.quaralia.app.R;
import com.quaralia.app.Wait;
import com.quaralia.app.view.ContactDetailActivity;
import com.quaralia.core.net.NetCallback;
import com.quaralia.core.util.common.UserSession;
import com.quaralia.plugin.manager.PluginManager;
import com.quaralia.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PageNavigationPluginTest {
    private final List<String> failures = new ArrayList<>();

    private void navigate(android.content.Context context, String... args) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < args.length; i += 2) {
            map.put(args[i], args[i + 1]);
        }
        PluginManager.getInstance().invoke(context, "native.provider.pageNavigation", map, new NetCallback<JsonObject>() {
            @Override
            public void onFailure(int code, String msg, JsonObject data) {
                failures.add(msg);
            }
        });
    }

    @Test
    public void callsThePageCannotServeAreDataErrors() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        navigate(activity, "method", "goContactDetail");
        navigate(activity, "method", "goNowhere");
        navigate(RuntimeEnvironment.getApplication(), "method", "goSelectPerson");
        navigate(activity, "method", "goDownloadFile");
        assertEquals(4, failures.size());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void contactDetailShowsTheContact() throws Exception {
        StubServer server = StubServer.start(0);
        try {
            UserSession.getInstance().setPlatformUrl(server.getBaseUrl());
            Activity activity = Robolectric.setupActivity(Activity.class);
            navigate(activity, "method", "GOCONTACTDETAIL", "sequenceid", "s-0002");
            Intent intent = shadowOf(activity).getNextStartedActivity();
            ContactDetailActivity detail = Robolectric.buildActivity(ContactDetailActivity.class, intent).setup().get();
            ListView list = (ListView) detail.findViewById(R.id.lv_items);
            Wait.until(() -> list.getAdapter() != null);
            assertEquals(detail.getString(R.string.personal_name, "李四"), list.getAdapter().getItem(0));
            assertEquals(0, failures.size());
        } finally {
            server.stop();
        }
    }
}
