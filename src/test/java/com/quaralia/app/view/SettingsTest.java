/*
 * Robolectric tests for the settings tab and the screens it opens, for personal field editing, for
 * the notice switch, and for app update download, each run against a fresh stub server after an
 * SMS login. The login flag and userType "1" are set before any screen reads them. started() polls
 * until an activity has been started and formats it as its class name plus any pageurl, so every
 * row check waits for its launch. The update test follows one flow from the About screen through
 * the server's new version, the download and the install intent, to the downloaded file listed in
 * my files.
 */
package com.quaralia.app.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralia.app.R;
import com.quaralia.app.Session;
import com.quaralia.app.Wait;
import com.quaralia.app.bean.UpdateBean;
import com.quaralia.app.util.UpdateChecker;
import com.quaralia.core.config.AppConfig;
import com.quaralia.core.net.NetCallback;
import com.quaralia.core.util.common.UserSession;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.stub.StubServer;
import com.quaralia.ui.widget.SwitchButton;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings tab, the user's fields, the notice switches, the app update and "my files". */
@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        Session.smsLogin(server, "13800000001");
        UserSession.getInstance().setLoginState(true);
        AppConfig.set("userType", "1");
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    private static String started(Activity from) {
        Intent[] next = new Intent[1];
        // Polls rather than reading once, then consumes the intent it returns, so each row's click
        // is matched only to its own launch.
        Wait.until(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0].getComponent().getClassName() + (next[0].hasExtra("pageurl") ? " " + next[0].getStringExtra("pageurl") : "");
    }

    @Test
    public void settingsTabShowsTheUserAndEachRowOpensItsScreen() {
        MainActivity home = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("fromLogin", 1)).setup().get();
        // Waits for all three tab fragments; the loop keeps the view of the MainSettingFragment.
        Wait.until(() -> home.getSupportFragmentManager().getFragments().size() == 3);
        View tab = null;
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            tab = fragment instanceof MainSettingFragment ? fragment.getView() : tab;
        }
        assertEquals("张三", ((TextView) tab.findViewById(R.id.tv_name)).getText().toString());
        // Each row pairs a label resource with the expected "class [pageurl]"; the certificate
        // row's URL carries the login phone and a Uri-encoded redirect back to web/bzt.html.
        Object[][] rows = {{R.string.set_myfile, FileManageActivity.class.getName()},
                {R.string.set_account_save, SecuritySettingActivity.class.getName()},
                {R.string.feedback_title, EJSWebLoader.class.getName() + " " + server.getBaseUrl() + "web/feedback.html"},
                {R.string.about_title, AboutActivity.class.getName()}, {R.string.set_title, SettingActivity.class.getName()},
                {R.string.help_certificate, EJSWebLoader.class.getName() + " " + server.getBaseUrl() + "getbztToken?phone=13800000001&uri="
                        + Uri.encode(server.getBaseUrl() + "web/bzt.html?redirection=4")}};
        AppConfig.set("ejs_phone", "");
        for (Object[] row : rows) {
            // Rows are found by a tag equal to their label text.
            tab.findViewWithTag(home.getString((Integer) row[0])).performClick();
            assertEquals(row[1], started(home));
        }
        tab.findViewById(R.id.ll_edit_info).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(PersonalInfoActivity.class.getName(), started(home));
    }

    private static FieldEditActivity editor(String key) {
        // Opens the editor for the given key with an empty starting value.
        return Robolectric.buildActivity(FieldEditActivity.class, new Intent().putExtra("key", key).putExtra("value", "")).setup().get();
    }

    private static void save(FieldEditActivity editor, String value) {
        ((TextView) ((ViewGroup) editor.findViewById(R.id.frm_content)).getChildAt(0)).setText(value);
        editor.onNbRight(null, 0);
    }

    @Test
    public void fieldIsCheckedThenSavedOnTheServer() throws Exception {
        PersonalInfoActivity info = Robolectric.setupActivity(PersonalInfoActivity.class);
        ListView rows = info.findViewById(R.id.lv_items);
        // Row 5 opens the editor for the email field, which the intent's key confirms.
        rows.performItemClick(rows.getChildAt(5), 5, 5);
        Intent edit = shadowOf(info).getNextStartedActivity();
        assertEquals("email", edit.getStringExtra("key"));

        // Each triple holds a field key, an invalid input and the name of the string resource
        // expected as the toast.
        String[][] bad = {{"mobile", "123", "user_mobile_format_error"}, {"telephoneoffice", "abc", "user_num_format_error"},
                {"email", "x@", "user_email_format_error"}, {"fax", "12a", "user_num_format_error"}};
        for (String[] input : bad) {
            FieldEditActivity editor = editor(input[0]);
            save(editor, input[1]);
            // getIdentifier turns the resource name into an id at run time, so each triple can
            // name its message as plain text.
            assertEquals(input[2], editor.getString(editor.getResources().getIdentifier(input[2], "string", editor.getPackageName())),
                    ShadowToast.getTextOfLatestToast());
        }
        // A valid email, entered with the real intent from row 5, finishes the editor with the
        // value in the "text" extra and stores it on the server.
        FieldEditActivity editor = Robolectric.buildActivity(FieldEditActivity.class, edit).setup().get();
        save(editor, "zhang@example.com");
        Wait.until(editor::isFinishing);
        assertEquals("zhang@example.com", shadowOf(editor).getResultIntent().getStringExtra("text"));
        assertEquals("zhang@example.com", Session.post(server, "getUserInfo", new JSONObject()).getString("email"));
    }

    @Test
    public void noticeSwitchChangesTheServersFlag() throws Exception {
        SettingActivity settings = Robolectric.setupActivity(SettingActivity.class);
        ListView list = settings.findViewById(R.id.lv_items);
        // The first row gets its switch as a second child once loading ends; switching off the
        // notice type sets isenable to 0 for entry 1 of the server list.
        Wait.until(() -> ((ViewGroup) list.getChildAt(0)).getChildCount() == 2);
        SwitchButton notices = (SwitchButton) ((ViewGroup) list.getChildAt(0)).getChildAt(1);
        assertEquals("通知公告", notices.getText().toString());
        assertTrue(notices.isChecked());
        notices.setChecked(false);
        Wait.until(() -> {
            try {
                return Session.list(server, "getMessageTypeList", new JSONObject()).getJSONObject(1).getInt("isenable") == 0;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
    }

    @Test
    public void newerVersionIsOfferedAndDownloadedAndTheSameIsNot() {
        Robolectric.setupContentProvider(com.liulishuo.okdownload.OkDownloadProvider.class); // as the manifest's provider starts
        AboutActivity about = Robolectric.setupActivity(AboutActivity.class);
        about.findViewById(R.id.btn_check_update).performClick();
        // The first check finds no newer version and shows the no-update toast.
        Wait.until(() -> about.getString(R.string.about_noupdate).equals(ShadowToast.getTextOfLatestToast()));

        server.publishUpdate("2.0");
        UpdateBean[] fetched = new UpdateBean[1];
        // Fetching directly until 2.0 is returned makes sure the server offers the new version
        // before the button is clicked again.
        new UpdateChecker(about.pageControl).checkUpdate(new NetCallback<UpdateBean>() {
            @Override
            public void onResponse(UpdateBean update) {
                fetched[0] = update;
            }
        });
        Wait.until(() -> fetched[0] != null && "2.0".equals(fetched[0].versionname));
        about.findViewById(R.id.btn_check_update).performClick();
        Wait.until(() -> ShadowAlertDialog.getLatestAlertDialog() != null && ShadowAlertDialog.getLatestAlertDialog().isShowing());
        ((AlertDialog) ShadowAlertDialog.getLatestAlertDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Intent[] install = new Intent[1];
        Wait.until(() -> (install[0] = shadowOf(about).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_VIEW, install[0].getAction());
        assertTrue(install[0].getData().getPath().endsWith("download/2.0.apk"));

        FileManageActivity files = Robolectric.setupActivity(FileManageActivity.class);
        ListView list = files.findViewById(R.id.lv_items);
        // The downloaded file is listed first in my files, and clicking it opens the same URI as
        // the install intent.
        assertEquals("2.0.apk", list.getAdapter().getItem(0));
        list.performItemClick(list.getChildAt(0), 0, 0);
        assertEquals(install[0].getData(), shadowOf(files).getNextStartedActivity().getData());
    }
}
