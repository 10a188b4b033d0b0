/*
 * Exercises HomePageActivity after Session.smsLogin has logged in against a fresh StubServer. It
 * covers startup state, tab switching, the permission dialog, the role tiles on HomePageFragment,
 * a scan result, the getDogNum bridge call, and the settings fragment rows through to logout.
 * Three helpers keep the steps short: home creates the activity and drains the main looper, page
 * finds an attached fragment by type, and started waits for the next started activity and names
 * it. Only the tab test registers with EventBus; tearDown drains the looper, stops the server and
 * unregisters.
 */
package com.quaralia.app.project.view;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.app.AlertDialog;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ccit.mkey.sof.entity.User;
import com.ccit.mkey.sof.factory.MKeyFactory;
import com.quaralia.app.Bridge;
import com.quaralia.app.R;
import com.quaralia.app.Session;
import com.quaralia.app.Wait;
import com.quaralia.app.view.MainActivity;
import com.quaralia.core.config.AppConfig;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.util.permission.PermissionUtil;
import com.quaralia.ejs.jsbridge.Callback;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.ejs.view.webview.EJSWebView;
import com.quaralia.stub.StubServer;
import com.quaralia.ui.component.scan.ScanCaptureActivity;
import com.quaralia.ui.widget.viewpager.EpointViewPager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The home page a login lands on: its tabs, role tiles, scan, dog-number login, certificate rows, logout. */
@RunWith(RobolectricTestRunner.class)
public class HomePageTest {
    private StubServer server;
    /**
     * Collects MessageEvents from the default EventBus in arrival order while this test object is
     * registered.
     */
    private final List<MessageEvent> events = new ArrayList<>();

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        Session.smsLogin(server, "13800000001");
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle(); // ends the bound clicks' debounce
        server.stop();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event);
    }

    /**
     * Runs the activity through its full setup and then idles the main looper, so work posted
     * during startup has run before any view is read.
     */
    private HomePageActivity home() {
        HomePageActivity home = Robolectric.setupActivity(HomePageActivity.class);
        shadowOf(Looper.getMainLooper()).idle();
        return home;
    }

    /**
     * Returns the first attached fragment that is an instance of type; if the page is missing, the
     * test fails with an AssertionError naming the class.
     */
    private static <T extends Fragment> T page(HomePageActivity home, Class<T> type) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError(type);
    }

    /**
     * Describes the next started intent as the action when it has no component, otherwise as the
     * class name followed by a space and the pageurl extra if one is present. For example, a web
     * page gives "…EJSWebLoader <pageurl>" and the back key gives Intent.ACTION_MAIN.
     */
    private static String started(Activity from) {
        Intent[] next = new Intent[1];
        // The one-slot array lets the lambda store the polled intent, since a lambda cannot assign
        // a local; each getNextStartedActivity call consumes one queued intent.
        Wait.until(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        return next[0].getComponent() == null ? next[0].getAction() : next[0].getComponent().getClassName()
                + (next[0].hasExtra("pageurl") ? " " + next[0].getStringExtra("pageurl") : "");
    }

    @Test
    public void homeShowsTwoTabsSwitchedByClick() {
        // Registering before the activity starts captures events posted during startup as well as
        // the tab click.
        EventBus.getDefault().register(this);
        HomePageActivity home = home();
        assertEquals("1", AppConfig.get("HasLogin"));
        // After login, HasLogin is "1" and the first started service is MqttService.
        assertEquals(com.quaralia.app.vip.service.MqttService.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService().getComponent().getClassName());
        ViewGroup tabs = home.findViewById(R.id.ll_tab);
        assertEquals(2, tabs.getChildCount());
        tabs.getChildAt(1).performClick();
        assertEquals(1, ((EpointViewPager) home.findViewById(R.id.vp)).getCurrentItem());
        // The latest event must have type 4097 and carry the settings fragment, the page just
        // switched to, under the key "fragment".
        MessageEvent event = events.get(events.size() - 1);
        assertEquals(4097, event.type);
        assertSame(page(home, LAMainSettingFragment.class), event.data.get("fragment"));

        // The back key is consumed and starts an ACTION_MAIN intent instead of finishing; nothing
        // else is queued and the activity stays alive.
        assertTrue(home.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(Intent.ACTION_MAIN, started(home));
        assertTrue(shadowOf(home).getNextStartedActivity() == null && !home.isFinishing());
    }

    @Test
    public void refusedPermissionsAskToOpenTheSettings() {
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(PermissionUtil.PERMISSIONS);
        HomePageActivity home = home();
        // Feeds three -1 results, which is PackageManager.PERMISSION_DENIED, for the denied
        // permission list.
        home.onRequestPermissionsResult(PermissionUtil.REQUEST_CODE, PermissionUtil.PERMISSIONS, new int[]{-1, -1, -1});
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        // The dialog's negative button finishes the home page once the looper runs.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.isFinishing());
    }

    @Test
    public void serviceAndSupervisionTilesLogInAndOpenTheModules() {
        // Each tile gets a fresh home page, and both tiles must open MainActivity. Afterwards
        // userType is "2" and oauth-rest-url is the server base plus "oauth/", as left by the last
        // tile.
        for (int tile : new int[]{R.id.rl_fw, R.id.rl_jg}) {
            HomePageActivity home = home();
            page(home, HomePageFragment.class).getView().findViewById(tile).performClick();
            assertEquals(MainActivity.class.getName(), started(home));
        }
        assertEquals("2", AppConfig.get("userType"));
        assertEquals(server.getBaseUrl() + "oauth/", AppConfig.get("oauth-rest-url"));
    }

    @Test
    public void tradingTileNeedsACertificateThenOpensTheChooser() {
        HomePageActivity home = home();
        View tile = page(home, HomePageFragment.class).getView().findViewById(R.id.rl_jy);
        tile.performClick();
        // Without a certificate, the trading tile only shows the download-certificate toast.
        Wait.until(() -> home.getString(R.string.la_please_download_cert).equals(ShadowToast.getTextOfLatestToast()));

        // Sets the static Callback that HomePageActivity holds, then applies a user certificate
        // through the MKey SDK and drains the looper before clicking again.
        HomePageActivity.setCallback(new Callback(new EJSWebView(home), "apply"));
        User user = new User();
        user.setUserName("张三");
        MKeyFactory.getMKeyWithPinInstance().getCertOperInstance("A1", "张三", "RSA", 2048, false)
                .setContext(home).applyUserCert(user, "123456", 12, "");
        shadowOf(Looper.getMainLooper()).idle();
        tile.performClick();
        String page = started(home);
        // With a certificate, the tile opens EJSWebLoader on the getbztToken URL for the logged-in
        // phone. Its encoded uri is the chooser page with source=internalJump and a qrcodeId, and
        // userType becomes "0".
        assertTrue(page, page.startsWith(EJSWebLoader.class.getName() + " " + server.getBaseUrl() + "getbztToken?phone=13800000001&uri="));
        assertTrue(page, page.contains("chooseca.html%3Fsource%3DinternalJump%26qrcodeId%3D"));
        assertEquals("0", AppConfig.get("userType"));
    }

    @Test
    public void scannedCodeOpensTheCertificateChooser() {
        HomePageActivity home = home();
        Fragment fragment = page(home, HomePageFragment.class);
        // The head image opens the scanner. A RESULT_OK with scan result QR-1 then opens a page
        // whose encoded query holds redirection=6, qrcodeId=QR-1, scan=1 and
        // source=internalNoJump.
        fragment.getView().findViewById(R.id.iv_head).performClick();
        assertEquals(ScanCaptureActivity.class.getName(), started(home));
        fragment.onActivityResult(ScanCaptureActivity.REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra(ScanCaptureActivity.SCAN_RESULT, "QR-1"));
        assertTrue(started(home).endsWith("%3Fredirection%3D6%26qrcodeId%3DQR-1%26scan%3D1%26source%3DinternalNoJump"));
    }

    @Test
    public void dogNumberFromThePageLogsIn() throws Exception {
        HomePageActivity home = home();
        AppConfig.set("userType", "0");
        // With userType "0", opens an EJSWebLoader through Bridge and calls the ztbejsapi
        // getDogNum method on its web view. The test expects code 1, MainActivity opened from the
        // home page, and ejs_mobile set to the logged-in phone.
        EJSWebView web = Bridge.webView(Bridge.open(EJSWebLoader.class).getWindow().getDecorView());
        assertEquals(1, Bridge.call(web, "ztbejsapi", "getDogNum", "{\"dognum\":\"D-0001\"}").getInt("code"));
        assertEquals(MainActivity.class.getName(), started(home));
        assertEquals("13800000001", AppConfig.get("ejs_mobile"));
    }

    @Test
    public void settingsTabShowsTheUserAndOpensCertificatePagesAndLogsOut() {
        HomePageActivity home = home();
        View me = page(home, LAMainSettingFragment.class).getView();
        assertEquals("张三", ((TextView) me.findViewById(R.id.tv_name)).getText().toString());
        // The shared prefix for every certificate row: the getbztToken URL with the encoded
        // bzt.html page. The manage row adds nothing, add appends encoded ?redirection=3 and help
        // ?redirection=4, since %3F is "?" and %3D is "=".
        String bzt = EJSWebLoader.class.getName() + " " + server.getBaseUrl() + "getbztToken?phone=13800000001&uri="
                + android.net.Uri.encode(server.getBaseUrl() + "web/bzt.html");
        String[] rows = {home.getString(R.string.manage_certificate), home.getString(R.string.add_certificate), home.getString(R.string.help_certificate)};
        String[] suffixes = {"", "%3Fredirection%3D3", "%3Fredirection%3D4"};
        for (int i = 0; i < rows.length; i++) {
            // Each row is found by a tag equal to its label string.
            me.findViewWithTag(rows[i]).performClick();
            assertEquals(bzt + suffixes[i], started(home));
        }
        me.findViewById(R.id.ll_edit_info).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(com.quaralia.app.view.PersonalInfoActivity.class.getName(), started(home));

        // Confirming the logout dialog opens LALoginActivity and clears HasLogin to an empty
        // string.
        me.findViewById(R.id.rl_quit_login).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((AlertDialog) dialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        assertEquals(LALoginActivity.class.getName(), started(home));
        assertEquals("", AppConfig.get("HasLogin"));
    }
}
