/*
 * Invokes the native.provider.pageNavigation plugin through PluginManager with a method name and
 * string arguments, then follows any screen it starts with Robolectric. Failures the plugin
 * reports are collected in failures, so each test can count them. Tests that load remote data
 * start a StubServer on a free port and point the session's platform URL at it. Wait.until then
 * drains the main looper until the answer is shown, and the server is stopped in finally. The
 * contact test passes GOCONTACTDETAIL in capitals and still expects the detail page.
 */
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
    /**
     * JUnit makes a new test instance for each test, so this list starts empty in every test; each
     * entry is the msg of one onFailure.
     */
    private final List<String> failures = new ArrayList<>();

    /**
     * Arguments are read as key/value pairs, for example ("method", "goNowhere") becomes
     * {method=goNowhere}; an odd count throws at args[i + 1], and a repeated key keeps its last
     * value.
     */
    private void navigate(android.content.Context context, String... args) {
        Map<String, String> map = new HashMap<>();
        for (int i = 0; i < args.length; i += 2) {
            map.put(args[i], args[i + 1]);
        }
        // Only onFailure is overridden, so successful calls leave no trace in failures.
        PluginManager.getInstance().invoke(context, "native.provider.pageNavigation", map, new NetCallback<JsonObject>() {
            @Override
            public void onFailure(int code, String msg, JsonObject data) {
                failures.add(msg);
            }
        });
    }

    @Test
    public void callsThePageCannotServeAreDataErrors() {
        // goContactDetail and goDownloadFile lack their sequenceid and url, goNowhere is not a
        // method, and the two select calls come from the application rather than an activity; all
        // five must fail without starting anything.
        Activity activity = Robolectric.setupActivity(Activity.class);
        navigate(activity, "method", "goContactDetail");
        navigate(activity, "method", "goNowhere");
        navigate(RuntimeEnvironment.getApplication(), "method", "goSelectPerson");
        navigate(activity, "method", "goDownloadFile");
        navigate(RuntimeEnvironment.getApplication(), "method", "goSelectDownloadFile");
        assertEquals(5, failures.size());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void contactDetailShowsTheContact() throws Exception {
        // Port 0 lets the server pick any free port; its base URL gives the real one.
        StubServer server = StubServer.start(0);
        try {
            UserSession.getInstance().setPlatformUrl(server.getBaseUrl());
            Activity activity = Robolectric.setupActivity(Activity.class);
            navigate(activity, "method", "GOCONTACTDETAIL", "sequenceid", "s-0002");
            Intent intent = shadowOf(activity).getNextStartedActivity();
            ContactDetailActivity detail = Robolectric.buildActivity(ContactDetailActivity.class, intent).setup().get();
            ListView list = (ListView) detail.findViewById(R.id.lv_items);
            // The contact list arrives from the server on another thread, so the adapter is set
            // only after the looper has been drained.
            Wait.until(() -> list.getAdapter() != null);
            // The first row is the personal_name string formatted with 李四, the name the stub gives
            // sequence ID s-0002.
            assertEquals(detail.getString(R.string.personal_name, "李四"), list.getAdapter().getItem(0));
            assertEquals(0, failures.size());
        } finally {
            server.stop();
        }
    }

    /**
     * Builds and sets up the activity named by the next intent started from the given activity; if
     * nothing was started, the intent is null and this throws.
     */
    private static Activity next(Activity from) throws Exception {
        Intent intent = shadowOf(from).getNextStartedActivity();
        return Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
    }

    @Test
    public void fileIsDownloadedListedOpenedAndPicked() throws Exception {
        StubServer server = StubServer.start(0);
        try {
            Robolectric.setupContentProvider(com.liulishuo.okdownload.OkDownloadProvider.class); // as the manifest's provider starts
            Activity page = Robolectric.setupActivity(Activity.class);
            // autostart and autoopen are both "1", so the download starts by itself and an
            // ACTION_VIEW intent is started once it is complete.
            navigate(page, "method", "goDownloadFile", "url", server.getBaseUrl() + "download/doc.pdf", "autostart", "1", "autoopen", "1");
            Activity download = next(page);
            Intent[] open = new Intent[1];
            // The one-element array lets the lambda keep the intent it found, because a lambda
            // cannot assign a local variable.
            Wait.until(() -> (open[0] = shadowOf(download).getNextStartedActivity()) != null);
            assertEquals(Intent.ACTION_VIEW, open[0].getAction());
            assertEquals(100, ((android.widget.ProgressBar) download.findViewById(R.id.pb_download)).getProgress());

            // The listing screen is given the folder that holds the downloaded file, so doc.pdf is
            // its first row.
            navigate(page, "method", "goShowDownloadFile", "path", new java.io.File(open[0].getData().getPath()).getParent(), "title", "下载");
            ListView files = next(page).findViewById(R.id.lv_items);
            assertEquals("doc.pdf", files.getAdapter().getItem(0));

            navigate(page, "method", "goSelectDownloadFile", "requestcode", "7");
            // The request code arrives as the string "7" and must be used as the int 7 when the
            // picker is started for a result.
            assertEquals(7, shadowOf(page).getNextStartedActivityForResult().requestCode);
            // The call is made again so that next() has a started intent from which to build the
            // picker.
            navigate(page, "method", "goSelectDownloadFile", "requestcode", "7");
            Activity picker = next(page);
            ListView list = picker.findViewById(R.id.lv_items);
            // Clicking the first row must return that file's full path in the result extra "path",
            // which equals the path of the opened file.
            list.performItemClick(list.getChildAt(0), 0, 0);
            assertEquals(open[0].getData().getPath(), shadowOf(picker).getResultIntent().getStringExtra("path"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void peopleAreChosenOneOrSeveral() throws Exception {
        StubServer server = StubServer.start(0);
        try {
            UserSession.getInstance().setPlatformUrl(server.getBaseUrl());
            Activity page = Robolectric.setupActivity(Activity.class);
            // Runs once with issingle "1" and once with "0". Row 1 is always checked, and row 0 is
            // checked only in the second run, so the result holds one person and then two, with 李四
            // last both times.
            for (String single : new String[]{"1", "0"}) {
                navigate(page, "method", "goSelectPerson", "issingle", single, "requestcode", "3",
                        "unableselectusers", "[{\"sequenceid\":\"s-0001\"}]");
                com.quaralia.app.widget.chooseperson.ChoosePersonActivity chooser =
                        (com.quaralia.app.widget.chooseperson.ChoosePersonActivity) next(page);
                ListView list = chooser.findViewById(R.id.lv_items);
                Wait.until(() -> list.getAdapter() != null);
                // s-0001 is passed in unableselectusers, so its row 0 is disabled.
                assertEquals(false, list.getAdapter().isEnabled(0));
                list.setItemChecked(1, true);
                list.setItemChecked(0, "0".equals(single));
                // Confirming through the right-hand title button puts the chosen people as JSON in
                // the resultData extra.
                chooser.onNbRight(null, 0);
                org.json.JSONArray chosen = new org.json.JSONArray(shadowOf(chooser).getResultIntent().getStringExtra("resultData"));
                assertEquals("李四", chosen.getJSONObject(chosen.length() - 1).getString("displayname"));
                assertEquals("1".equals(single) ? 1 : 2, chosen.length());
            }
        } finally {
            server.stop();
        }
    }

    @Test
    public void chosenPeopleBecomeARoomInTheIm() {
        UserSession.getInstance().setPlatformUrl("http://127.0.0.1:9/"); // no server: the lists stay empty
        com.quaralia.app.view.MainMessageFragment tab = new com.quaralia.app.view.MainMessageFragment();
        Robolectric.setupActivity(android.support.v7.app.AppCompatActivity.class).getSupportFragmentManager().beginTransaction()
                .add(tab, "messages").commitNow();
        // A result with request code 1 holding one chosen person must reach the IM stub as a
        // goCreaterRoom call with the same users JSON, which is the last entry of CALLS.
        tab.onActivityResult(1, Activity.RESULT_OK, new Intent().putExtra("resultData", "[{\"sequenceid\":\"s-0002\"}]"));
        Map<String, String> call = com.quaralia.stub.QimProviderStub.CALLS.get(com.quaralia.stub.QimProviderStub.CALLS.size() - 1);
        assertEquals("goCreaterRoom [{\"sequenceid\":\"s-0002\"}]", call.get("method") + " " + call.get("usersjson"));
    }
}
