/*
 * Robolectric tests that drive the app's home activity against a stub server, which is started
 * fresh and logged into by SMS before each test. The home() helper opens the start screen, clicks
 * its service tile, builds MainActivity from the intent that tile starts, and waits until the
 * module tab has loaded, so each test starts from the same state. Small finders walk the fragment
 * manager and view tree to reach the module fragment, its card and the card's first grid page.
 * Tests then click through and assert on the activity started next, the saved module table or the
 * views shown. The module table is emptied before each test, and the main looper is drained before
 * the server stops.
 */
package com.quaralia.app.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.hardware.Camera;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.quaralia.app.R;
import com.quaralia.app.Session;
import com.quaralia.app.Wait;
import com.quaralia.app.bean.ModuleBean;
import com.quaralia.app.db.DatabaseHelper;
import com.quaralia.app.db.ModuleDbUtil;
import com.quaralia.app.project.view.HomePageActivity;
import com.quaralia.app.project.view.HomePageFragment;
import com.quaralia.app.project.view.LALoginActivity;
import com.quaralia.app.util.PreviewActivity;
import com.quaralia.app.widget.modulecard.ModuleCard;
import com.quaralia.app.widget.modulecard.ModuleCardManageActivity;
import com.quaralia.core.config.AppConfig;
import com.quaralia.ejs.view.EJSCardView;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.stub.StubServer;

import com.quaralia.core.receiver.MessageEvent;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The module home a role tile opens: its tabs and its module tab against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
    /**
     * Reassigned by tests that restart the server, so tearDown always stops the instance that is
     * live at that moment.
     */
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        // Port 0 lets the server take any free port, so URLs in assertions are built from
        // server.getBaseUrl() and not fixed.
        server = StubServer.start(0);
        Session.smsLogin(server, "13800000001");
        DatabaseHelper.getInstance().getWritableDatabase().delete("Frame_Module", null, null); // the helper outlives a test's app
    }

    @After
    public void tearDown() {
        // Pending main-looper tasks run here while the server can still answer any request they
        // make.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /** Logs in by the service tile and opens the module home it starts. */
    private MainActivity home() {
        HomePageActivity start = Robolectric.setupActivity(HomePageActivity.class);
        // The idle lets the first fragment lay out before its rl_fw tile is looked up; the tile is
        // expected in fragment 0.
        shadowOf(Looper.getMainLooper()).idle();
        start.getSupportFragmentManager().getFragments().get(0).getView().findViewById(R.id.rl_fw).performClick();
        // A one-element array lets the polling lambda store the intent it found, because a lambda
        // can only capture effectively final locals.
        Intent[] next = new Intent[1];
        Wait.until(() -> (next[0] = shadowOf(start).getNextStartedActivity()) != null);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, next[0]).setup().get();
        // The page loads in the background, so this waits until the module fragment and its view
        // exist, the card's first grid has exactly two items and the weather text shows 20℃; the
        // later checks depend on all of these.
        Wait.until(() -> moduleTab(home) != null && moduleTab(home).getView() != null
                && grid(home) != null && grid(home).getChildCount() == 2 && weather(home).contains("20℃"));
        return home;
    }

    /**
     * Returns the first MainModuleFragment held by the manager, or null before it is added, so it
     * can be polled safely.
     */
    private static Fragment moduleTab(MainActivity home) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MainModuleFragment) {
                return fragment;
            }
        }
        return null;
    }

    /**
     * This throws if the fragment or its view is still missing; home() evaluates it last in its &&
     * chain, after those checks have passed.
     */
    private static String weather(MainActivity home) {
        return ((TextView) moduleTab(home).getView().findViewById(R.id.tv_dateandweather)).getText().toString();
    }

    /**
     * Only the first direct ModuleCard child of ll_container is returned, or null if there is
     * none; web cards sitting beside it are skipped.
     */
    private static ModuleCard card(MainActivity home) {
        ViewGroup container = moduleTab(home).getView().findViewById(R.id.ll_container);
        for (int i = 0; i < container.getChildCount(); i++) {
            if (container.getChildAt(i) instanceof ModuleCard) {
                return (ModuleCard) container.getChildAt(i);
            }
        }
        return null;
    }

    /** The module grid of the card's first page. */
    private static RecyclerView grid(MainActivity home) {
        // Returns null until the card, its pager adapter and at least one page exist, so home()
        // can poll it; the first child of pager child 0 is taken as that page's grid.
        ModuleCard card = card(home);
        if (card == null || card.viewPager.getAdapter() == null || card.viewPager.getChildCount() == 0) {
            return null;
        }
        return (RecyclerView) ((ViewGroup) card.viewPager.getChildAt(0)).getChildAt(0);
    }

    /**
     * Reads tv_name from each laid-out child in order, so the list holds the visible rows and not
     * the adapter's full count.
     */
    private static List<String> names(RecyclerView grid) {
        List<String> names = new ArrayList<>();
        for (int i = 0; i < grid.getChildCount(); i++) {
            names.add(((TextView) grid.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        return names;
    }

    /**
     * getNextStartedActivity removes the intent it returns, and the result reads "class" or "class
     * pageurl"; this throws when nothing was started, so it is called right after a click that
     * starts a screen.
     */
    private static String started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next.getComponent().getClassName() + (next.hasExtra("pageurl") ? " " + next.getStringExtra("pageurl") : "");
    }

    @Test
    public void moduleTabShowsGreetingWeatherCardsAndModules() {
        MainActivity home = home();
        ViewGroup tabs = home.findViewById(R.id.ll_tab);
        // The bar has three tabs; index 1 carries the message label and index 2 is clicked later
        // for settings.
        assertEquals(3, tabs.getChildCount());
        assertEquals(home.getString(R.string.tab_message), ((TextView) tabs.getChildAt(1).findViewById(R.id.tv_tab)).getText().toString());
        View tab = moduleTab(home).getView();
        assertTrue(((TextView) tab.findViewById(R.id.tv_name)).getText().toString().startsWith("张三,"));
        assertTrue(weather(home), weather(home).endsWith("北京市海淀区中关村大街1号 晴 20℃"));
        assertEquals(2, webCards(home));
        assertEquals(java.util.Arrays.asList("办公", "关于"), names(grid(home)));
        // Index 2 of getCompoundDrawables is the right-hand drawable: the first tab shows one and
        // the message tab shows none.
        assertNotNull(((TextView) tabs.getChildAt(0).findViewById(R.id.tv_tab)).getCompoundDrawables()[2]);
        assertEquals(null, ((TextView) tabs.getChildAt(1).findViewById(R.id.tv_tab)).getCompoundDrawables()[2]);

        assertEquals(new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date()),
                ((TextView) tab.findViewById(R.id.tv_date)).getText().toString());

        // The grid keeps the saved order, so item 0 opens the web loader at base URL plus
        // web/oa.html and item 1 opens AboutActivity.
        grid(home).getChildAt(0).performClick();
        assertEquals(EJSWebLoader.class.getName() + " " + server.getBaseUrl() + "web/oa.html", started(home));
        grid(home).getChildAt(1).performClick();
        assertEquals(AboutActivity.class.getName(), started(home));
        ((MainModuleFragment) moduleTab(home)).pageControl.getNbBar().getViewHolder().rightButtons[0].performClick();
        // The line above clicks the navigation bar's first right button, which is expected to
        // start the scan screen.
        assertEquals(com.quaralia.ui.component.scan.ScanCaptureActivity.class.getName(), started(home));

        // The test is registered only around the tab click, and a default @Subscribe is delivered
        // on the posting thread, so event is set before unregister returns.
        EventBus.getDefault().register(this);
        tabs.getChildAt(2).performClick();
        EventBus.getDefault().unregister(this);
        assertTrue(event.data.get("fragment") instanceof MainSettingFragment);

        // commitNow removes the fragment at once, before the weather request just started can
        // answer; Wait.until's condition becomes true on its fiftieth poll.
        MainModuleFragment modules = (MainModuleFragment) moduleTab(home);
        modules.loadWeather("北京市海淀区中关村大街1号");
        home.getSupportFragmentManager().beginTransaction().remove(modules).commitNow();
        int[] idles = {0};
        Wait.until(() -> ++idles[0] == 50); // the weather comes within half a second, to a page that is gone
    }

    /**
     * Written by onEvent during the settings-tab click and null until then.
     */
    private MessageEvent event;

    @Subscribe
    public void onEvent(MessageEvent event) {
        // Only events of type 4097 are stored; any other event posted while the test is registered
        // is ignored.
        if (event.type == 4097) {
            this.event = event;
        }
    }

    @Test
    public void modulesAreMovedReorderedSavedOrCancelledAndRecovered() {
        // Three manage sessions in turn: cancel, edit and save, then recover and save, with the
        // stored table for user "1" checked after each.
        MainActivity home = home();
        ActivityController<ModuleCardManageActivity> manage = Robolectric.buildActivity(ModuleCardManageActivity.class).setup();
        RecyclerView fav = manage.get().findViewById(R.id.rv_fav), other = manage.get().findViewById(R.id.rv_other);
        other.getChildAt(0).performClick();
        // onNbLeft cancels, so the result is RESULT_CANCELED and the table still has its 2 modules
        // although one was picked.
        manage.get().onNbLeft(null);
        assertEquals(Activity.RESULT_CANCELED, shadowOf(manage.get()).getResultCode());
        assertEquals(2, ModuleDbUtil.getModules("1").size());

        manage = Robolectric.buildActivity(ModuleCardManageActivity.class).setup();
        fav = manage.get().findViewById(R.id.rv_fav);
        other = manage.get().findViewById(R.id.rv_other);
        other.getChildAt(0).performClick();
        // The idle lets the newly added favourite row lay out before the first favourite is
        // clicked away.
        shadowOf(Looper.getMainLooper()).idle();
        fav.getChildAt(0).performClick();
        manage.get().onNbRight(null, 0);
        List<String> saved = new ArrayList<>();
        for (ModuleBean module : ModuleDbUtil.getModules("1")) {
            saved.add(module.modulename);
        }
        // Worked through: the favourites start as 办公, 关于; adding other[0] appends 扫一扫, and
        // removing fav[0] drops 办公, leaving 关于, 扫一扫.
        assertEquals(java.util.Arrays.asList("关于", "扫一扫"), saved);
        // RESULT_OK is handed straight to the module tab, which rebuilds its grid from the table,
        // so the grid then matches the saved list.
        moduleTab(home).onActivityResult(0, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(saved, names(grid(home)));

        manage = Robolectric.buildActivity(ModuleCardManageActivity.class).setup();
        // Recover followed by save brings back the default two modules with 办公 first.
        manage.get().findViewById(R.id.tv_recover).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        manage.get().onNbRight(null, 0);
        assertEquals(2, ModuleDbUtil.getModules("1").size());
        assertEquals("办公", ModuleDbUtil.getModules("1").get(0).modulename);
    }

    @Test
    public void faceModuleEndsAtTheEngineLicenceRefusal() {
        MainActivity home = home();
        ModuleCardManageActivity manage = Robolectric.setupActivity(ModuleCardManageActivity.class);
        RecyclerView other = manage.findViewById(R.id.rv_other);
        // The face-check module is found by its label among the other modules, added, saved and
        // then opened from the home grid.
        other.getChildAt(names(other).indexOf("人脸核验")).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        manage.onNbRight(null, 0);
        moduleTab(home).onActivityResult(0, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        grid(home).getChildAt(names(grid(home)).indexOf("人脸核验")).performClick();

        // Registers a shadow camera with id 1 so the preview screen has a camera to open.
        ShadowCamera.addCameraInfo(1, new Camera.CameraInfo());
        PreviewActivity preview = Robolectric.buildActivity(PreviewActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The face engine refuses its licence, so the latest toast starts with "init failed".
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("init failed"));
        // Reflection reads the private cameraController and then its camera, so the test can feed
        // it a preview frame.
        Camera camera = ReflectionHelpers.getField(ReflectionHelpers.getField(preview, "cameraController"), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        // width × height × 3 / 2 is one frame of the default NV21 preview format; for example, 640
        // × 480 gives 460800 bytes.
        byte[] frame = new byte[size.width * size.height * 3 / 2];
        java.util.Arrays.fill(frame, 0, frame.length / 3, (byte) 220); // a bright upper half
        shadowOf(camera).invokePreviewCallback(frame);
        // Because the engine never started, the frame causes no face attempt and the count stays
        // 0.
        assertEquals(0, (int) ReflectionHelpers.getField(preview, "faceAttemptCount"));

        ((ViewGroup) preview.findViewById(R.id.face_rect_view).getParent()).getChildAt(2).performClick();
        // The third child next to face_rect_view is clicked, and the test passes once the preview
        // activity finishes.
        Wait.until(preview::isFinishing);
    }

    /**
     * Counts every EJSCardView among the container's direct children; card() instead returns only
     * the first ModuleCard.
     */
    private static int webCards(MainActivity home) {
        ViewGroup container = moduleTab(home).getView().findViewById(R.id.ll_container);
        int cards = 0;
        for (int i = 0; i < container.getChildCount(); i++) {
            cards += container.getChildAt(i) instanceof EJSCardView ? 1 : 0;
        }
        return cards;
    }

    @Test
    public void editedCardsShowFromTheNextVisit() {
        MainActivity home = home();
        // iv_edit_card starts EditCardActivity, which lists two cards; clicking the first and
        // saving returns RESULT_OK.
        moduleTab(home).getView().findViewById(R.id.iv_edit_card).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(EditCardActivity.class.getName(), started(home));
        EditCardActivity edit = Robolectric.setupActivity(EditCardActivity.class);
        ListView list = (ListView) ((ViewGroup) edit.findViewById(R.id.frm_content)).getChildAt(0);
        assertEquals(2, list.getCount());
        list.performItemClick(list.getChildAt(0), 0, 0);
        edit.onNbRight(null, 0);
        assertEquals(Activity.RESULT_OK, shadowOf(edit).getResultCode());
        // The edit result alone is not enough; only after onResume does the tab show 1 web card
        // instead of 2.
        moduleTab(home).onActivityResult(EditCardActivity.REQUEST_CODE, Activity.RESULT_OK, null);
        moduleTab(home).onResume();
        assertEquals(1, webCards(home));
    }

    @Test
    public void expiredLoginAsksToLogInAgain() throws Exception {
        // The start screen is set up before the server is replaced, and the platform URL is then
        // pointed at the fresh instance while the login flag stays true.
        HomePageActivity start = Robolectric.setupActivity(HomePageActivity.class);
        server.stop();
        server = StubServer.start(0);
        com.quaralia.core.util.common.UserSession.getInstance().setPlatformUrl(server.getBaseUrl());
        com.quaralia.core.util.common.UserSession.getInstance().setLoginState(true);
        MainActivity home = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("fromLogin", 1)).setup().get();
        // Opening the home as after a login is expected to raise a dialog, whose positive button
        // then starts LALoginActivity.
        Wait.until(() -> ShadowDialog.getLatestDialog() != null);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LALoginActivity.class.getName(), started(home));
    }
}
