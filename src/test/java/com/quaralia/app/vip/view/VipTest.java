/*
 * Exercises the vip home screen and the module management screens against a local StubServer after
 * an SMS login. open() sets gobackAPP to 2 and asks the web bridge's getBackClassName for the home
 * activity. It launches that class with fromLogin, then waits until both tabs have views and the
 * message list shows two types. Tests then click through the module tab and refresh the message
 * tab after the stub drops one type. A further test moves a module to favourites on each of the
 * three manage screens in turn.
 */
package com.quaralia.app.vip.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.quaralia.app.Bridge;
import com.quaralia.app.R;
import com.quaralia.app.Session;
import com.quaralia.app.Wait;
import com.quaralia.app.bean.ModuleBean;
import com.quaralia.app.db.DatabaseHelper;
import com.quaralia.app.db.ModuleDbUtil;
import com.quaralia.app.view.MessageHistoryActivity;
import com.quaralia.app.vip.event.HomepageEvents;
import com.quaralia.app.widget.modulecard.ModuleCard;
import com.quaralia.app.widget.modulecard.OAModuleCardManageActivity;
import com.quaralia.app.widget.modulecard.ServiceModuleCardManageActivity;
import com.quaralia.app.widget.modulecard.SuperviseModuleCardManageActivity;
import com.quaralia.core.config.AppConfig;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.util.common.UserSession;
import com.quaralia.ejs.view.EJSCardView;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.stub.StubServer;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The vip module home, reached by the class name the pages are given, and the OA, service and supervise module screens. */
@RunWith(RobolectricTestRunner.class)
public class VipTest {
    private StubServer server;
    private MainActivity home;

    @Before
    public void setUp() throws Exception {
        // The stub picks its own port; tests build expected page URLs from server.getBaseUrl().
        server = StubServer.start(0);
        Session.smsLogin(server, "13800000001");
        UserSession.getInstance().setLoginState(true);
        DatabaseHelper.getInstance().getWritableDatabase().delete("Frame_Module", null, null); // the helper outlives a test's app
    }

    @After
    public void tearDown() {
        // Runs queued main-thread tasks before the stub stops, so none of them are still pending
        // once the server is gone.
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /**
     * Returns the first fragment of the given type that already has a view, and null otherwise,
     * which is what open() polls on.
     */
    private <T extends Fragment> T tab(Class<T> type) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment) && fragment.getView() != null) {
                return type.cast(fragment);
            }
        }
        return null;
    }

    private void open() throws Exception {
        AppConfig.set("gobackAPP", "2");
        // The class name comes from the bridge exactly as a web page would request it, so the
        // mapping from gobackAPP 2 to the home activity is covered too.
        String name = Bridge.call(Bridge.webView(Bridge.open(EJSWebLoader.class).getWindow().getDecorView()), "ztbejsapi",
                "getBackClassName", "{}").getJSONObject("result").getString("className");
        Intent intent = new Intent().setClassName("com.quaralia.app", name).putExtra("fromLogin", 1);
        // The cast to MainActivity fails if the bridge names any other class.
        home = (MainActivity) Robolectric.buildActivity(Class.forName(name).asSubclass(Activity.class), intent).setup().get();
        // The two children of rv_module are the two message types the stub serves, so the message
        // request has finished before any test acts.
        Wait.until(() -> tab(MainModuleFragment.class) != null && tab(MainMessageFragment.class) != null
                && ((RecyclerView) tab(MainMessageFragment.class).getView().findViewById(R.id.rv_module)).getChildCount() == 2);
    }

    private String header() {
        return ((TextView) tab(MainModuleFragment.class).getView().findViewById(R.id.tv_name)).getText().toString();
    }

    /**
     * Returns the started activity's class name, followed by a space and the pageurl extra when
     * present, so one string comparison checks both.
     */
    private static String started(Activity from) {
        Intent next = shadowOf(from).getNextStartedActivity();
        return next.getComponent().getClassName() + (next.hasExtra("pageurl") ? " " + next.getStringExtra("pageurl") : "");
    }

    @Test
    public void moduleTabShowsHeaderCardsAndModulesAndOpensItsPages() throws Exception {
        open();
        View tab = tab(MainModuleFragment.class).getView();
        assertEquals("未登录", header());
        ((ViewGroup) tab.findViewById(R.id.ll_slogan)).getChildAt(0).performClick();
        assertEquals(EJSWebLoader.class.getName() + " " + server.getBaseUrl() + "web/vip-login.html", started(home));
        tab(MainModuleFragment.class).host.getNbBar().getTitleViews().nbLeft.performClick();
        assertEquals(EJSWebLoader.class.getName() + " " + server.getBaseUrl() + "web/vip-menu.html", started(home));
        // Opening those pages must leave the home screen running.
        assertFalse(home.isFinishing());

        // Setting the login flag and a display name, then posting REFRESH_HOMEPAGE, must make the
        // header start with that name followed by a comma.
        AppConfig.set("key_isLogin", "1");
        AppConfig.set("ejs_displayname", "张三");
        EventBus.getDefault().post(new MessageEvent(HomepageEvents.REFRESH_HOMEPAGE));
        assertTrue(header(), header().startsWith("张三,"));

        ViewGroup container = tab.findViewById(R.id.ll_container);
        List<String> kinds = new ArrayList<>();
        // The loop starts at 1, so the first child of ll_container is left out; the rest must be
        // one ModuleCard and then two EJSCardViews.
        for (int i = 1; i < container.getChildCount(); i++) {
            kinds.add(container.getChildAt(i).getClass().getSimpleName());
        }
        assertEquals("[ModuleCard, EJSCardView, EJSCardView]", kinds.toString());
        ModuleCard card = (ModuleCard) container.getChildAt(1);
        // The card loads its modules asynchronously; once two are present, idling the looper lets
        // the pager lay out before the click.
        Wait.until(() -> card.controller.getModules().size() == 2);
        shadowOf(Looper.getMainLooper()).idle();
        ((ViewGroup) ((ViewGroup) card.viewPager.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick();
        assertEquals(EJSWebLoader.class.getName() + " " + server.getBaseUrl() + "web/oa.html", started(home));
    }

    @Test
    public void messageTabListsRefreshesAndOpensHistory() throws Exception {
        open();
        MainMessageFragment messages = tab(MainMessageFragment.class);
        RecyclerView types = messages.getView().findViewById(R.id.rv_module);
        Session.post(server, "removeMessageType", new JSONObject().put("typeid", "t-notice"));
        messages.onRefresh();
        Wait.until(() -> types.getChildCount() == 1);
        types.getChildAt(0).performClick();
        Intent history = shadowOf(home).getNextStartedActivity();
        assertEquals(MessageHistoryActivity.class.getName() + " t-todo", history.getComponent().getClassName() + " " + history.getStringExtra("typeid"));
    }

    @Test
    public void oaServiceAndSuperviseScreensMoveAModuleToFavourites() throws Exception {
        // Fetches the stub's module list once through Session and converts it to ModuleBean
        // objects with Gson.
        List<ModuleBean> modules = new Gson().fromJson(Session.list(server, "getModuleList", new JSONObject()).toString(),
                new TypeToken<List<ModuleBean>>() {
                }.getType());
        // screens and types are parallel arrays: the OA screen runs with ejs_module_type 0, the
        // service screen with 1, and the supervise screen with 2.
        Class<?>[] screens = {OAModuleCardManageActivity.class, ServiceModuleCardManageActivity.class, SuperviseModuleCardManageActivity.class};
        String[] types = {"0", "1", "2"};
        for (int i = 0; i < screens.length; i++) {
            // The merge runs before each screen so that the Frame_Module table holds the stub's
            // modules when that screen loads.
            ModuleDbUtil.mergeModules(modules);
            AppConfig.set("ejs_module_type", types[i]);
            Activity manage = Robolectric.setupActivity(screens[i].asSubclass(Activity.class));
            RecyclerView other = manage.findViewById(R.id.rv_other);
            // Records the first rv_other item's name before clicking it; idling the looper lets
            // the click's list update finish before saving.
            String moved = ((TextView) other.getChildAt(0).findViewById(R.id.tv_name)).getText().toString();
            other.getChildAt(0).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            // onNbRight is looked up on each screen's class and called with a null view and 0.
            // Saving must leave the moved name among the modules stored under type 1 and set
            // RESULT_OK.
            manage.getClass().getMethod("onNbRight", View.class, int.class).invoke(manage, null, 0);
            List<String> favourites = new ArrayList<>();
            for (ModuleBean module : ModuleDbUtil.getModules("1")) {
                favourites.add(module.modulename);
            }
            assertTrue(screens[i] + " " + favourites, favourites.contains(moved));
            assertEquals(Activity.RESULT_OK, shadowOf(manage).getResultCode());
        }
    }
}
