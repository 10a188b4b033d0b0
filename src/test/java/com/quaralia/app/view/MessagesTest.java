/*
 * Robolectric tests for the message tab, one type's history and its settings, each run against a
 * fresh stub server after an SMS login with the login flag set. tab() opens MainActivity as after
 * a login and waits until the type list shows two rows and the chat list one, then returns the
 * MainMessageFragment. list() looks the lists up again on every call, because the fragment's view
 * can be rebuilt. Long presses open a dialog whose items choose() clicks. The results are read
 * back from the server through Session calls and polled with Wait.until, because the screens apply
 * their changes asynchronously.
 */
package com.quaralia.app.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.quaralia.app.R;
import com.quaralia.app.Session;
import com.quaralia.app.Wait;
import com.quaralia.core.util.common.UserSession;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.stub.QimProviderStub;
import com.quaralia.stub.StubServer;
import com.quaralia.ui.component.scan.ScanCaptureActivity;
import com.quaralia.ui.widget.SwitchButton;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowPopupMenu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The message tab, a type's history and its settings, against the stub server's messages. */
@RunWith(RobolectricTestRunner.class)
public class MessagesTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        Session.smsLogin(server, "13800000001");
        UserSession.getInstance().setLoginState(true);
    }

    @After
    public void tearDown() {
        shadowOf(Looper.getMainLooper()).idle();
        server.stop();
    }

    /**
     * Set by tab(); list() reads it, so every test that uses list() calls tab() first.
     */
    private MainActivity home;

    private MainMessageFragment tab() {
        // With fromLogin set to 1, the home loads its tabs as after a fresh login.
        home = Robolectric.buildActivity(MainActivity.class, new Intent().putExtra("fromLogin", 1)).setup().get();
        Wait.until(() -> list(R.id.rv_module) != null && list(R.id.rv_module).getChildCount() == 2 && list(R.id.rv_im).getChildCount() == 1);
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MainMessageFragment) {
                return (MainMessageFragment) fragment;
            }
        }
        // Fails the test if the home holds no message fragment once the lists have loaded.
        throw new AssertionError();
    }

    /**
     * Returns null until the message fragment has a view; because it looks up the current view
     * each time, it finds the rebuilt lists after a detach and attach.
     */
    private RecyclerView list(int id) {
        for (Fragment fragment : home.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof MainMessageFragment && fragment.getView() != null) {
                return fragment.getView().findViewById(id);
            }
        }
        return null;
    }

    private static String text(View row) {
        return ((TextView) row.findViewById(R.id.tv_title)).getText().toString();
    }

    /**
     * Scans the server's type list for the given typeid and returns null once that type has been
     * removed, which the last check of the long-press test relies on.
     */
    private JSONObject type(String typeId) throws Exception {
        JSONArray types = Session.list(server, "getMessageTypeList", new JSONObject());
        for (int i = 0; i < types.length(); i++) {
            if (types.getJSONObject(i).getString("typeid").equals(typeId)) {
                return types.getJSONObject(i);
            }
        }
        return null;
    }

    /**
     * Clicks the item at the given index in the newest alert dialog, then runs the posted work so
     * the request it starts is sent.
     */
    private static void choose(int item) {
        ShadowAlertDialog.getLatestAlertDialog();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void tabListsTypesAndChatsAndRefreshesToEmpty() throws Exception {
        MainMessageFragment tab = tab();
        home.getSupportFragmentManager().beginTransaction().detach(tab).commitNow(); // its view is made anew
        home.getSupportFragmentManager().beginTransaction().attach(tab).commitNow();
        Wait.until(() -> list(R.id.rv_module).getChildCount() == 2 && list(R.id.rv_im).getChildCount() == 1);
        // Row 0 of the type list is 待办事项 and the only chat row is 李四, both still shown after the
        // view was rebuilt.
        assertEquals("待办事项", text(list(R.id.rv_module).getChildAt(0)));
        assertEquals("李四", text(list(R.id.rv_im).getChildAt(0)));
        assertEquals(View.VISIBLE, tab.getView().findViewById(R.id.parting_line).getVisibility());
        // The message tab's label in the tab bar carries the tag 1.
        TextView messages = ((View) home.findViewById(R.id.ll_tab)).findViewWithTag(1);
        Wait.until(() -> { // the unread count follows the lists by half a second
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(500));
            return messages.getCompoundDrawables()[2] != null;
        });

        // The notice type is removed on the server first; the push event of type 4099 for the
        // common-message topic then makes the tab reload and show one type.
        Session.post(server, "removeMessageType", new JSONObject().put("typeid", "t-notice"));
        java.util.Map<String, Object> push = new java.util.HashMap<>();
        push.put("topic", "topic-common-message-1");
        org.greenrobot.eventbus.EventBus.getDefault().post(new com.quaralia.core.receiver.MessageEvent(4099, push));
        Wait.until(() -> list(R.id.rv_module).getChildCount() == 1);

        // With the last type and the only chat removed, onRefresh brings both lists to zero rows.
        Session.post(server, "removeMessageType", new JSONObject().put("typeid", "t-todo"));
        Session.post(server, "removeChat", new JSONObject().put("chatid", "s-0002"));
        tab.onRefresh();
        Wait.until(() -> list(R.id.rv_module).getChildCount() == 0 && list(R.id.rv_im).getChildCount() == 0);
        tab.onResume(); // the chats reload on showing the tab again
        // The empty-state text lives in the page control's root view, not in the list.
        TextView status = tab.pageControl.getRootView().findViewById(R.id.frm_status_text);
        Wait.until(() -> home.getString(R.string.msg_empty).equals(status.getText().toString()));
    }

    @Test
    public void typeIsToppedMutedAndRemovedByLongPress() throws Exception {
        tab();
        // Long-press menu items as these checks show: 1 toggles top, with istop going from 1 to 0;
        // 2 sets isenable to 0; 0 removes the type, leaving one row.
        list(R.id.rv_module).getChildAt(0).performLongClick();
        choose(1);
        Wait.until(() -> {
            try {
                return type("t-todo").getInt("istop") == 0;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        list(R.id.rv_module).getChildAt(0).performLongClick();
        choose(2);
        Wait.until(() -> {
            try {
                return type("t-todo").getInt("isenable") == 0;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        list(R.id.rv_module).getChildAt(0).performLongClick();
        choose(0);
        Wait.until(() -> list(R.id.rv_module).getChildCount() == 1);
        assertEquals(null, type("t-todo"));
    }

    @Test
    public void chatOpensInTheImModuleIsPinnedAndIgnored() throws Exception {
        tab();
        // Opening a chat records a goChatting call on QimProviderStub; the last recorded call
        // carries the chat's sequence id.
        list(R.id.rv_im).getChildAt(0).performClick();
        assertEquals("goChatting", QimProviderStub.CALLS.get(QimProviderStub.CALLS.size() - 1).get("method"));
        assertEquals("s-0002", QimProviderStub.CALLS.get(QimProviderStub.CALLS.size() - 1).get("sequenceid"));
        list(R.id.rv_im).getChildAt(0).performLongClick();
        // For chats, item 1 pins the chat (istop 1) and item 2 clears the unread tips, both on the
        // row and on the server.
        choose(1);
        Wait.until(() -> {
            try {
                return Session.list(server, "getChatList", new JSONObject()).getJSONObject(0).getInt("istop") == 1;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        list(R.id.rv_im).getChildAt(0).performLongClick();
        choose(2);
        Wait.until(() -> "".equals(((TextView) list(R.id.rv_im).getChildAt(0).findViewById(R.id.tv_tips)).getText().toString()));
        assertEquals(0, Session.list(server, "getChatList", new JSONObject()).getJSONObject(0).getInt("tips"));
    }

    @Test
    public void plusMenuScansAndOpensTheScannedPage() {
        MainMessageFragment tab = tab();
        // The right nav button opens a popup whose item 0 starts the scanner; a RESULT_OK scan
        // result then opens a page whose pageurl is the scanned text.
        tab.onNbRight(null, 0);
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        assertEquals(ScanCaptureActivity.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());
        tab.onActivityResult(ScanCaptureActivity.REQUEST_CODE, Activity.RESULT_OK,
                new Intent().putExtra(ScanCaptureActivity.SCAN_RESULT, "http://127.0.0.1/scanned.html"));
        assertEquals("http://127.0.0.1/scanned.html", shadowOf(home).getNextStartedActivity().getStringExtra("pageurl"));
    }

    @Test
    public void historyPagesInOpensLinksAndDeletes() throws Exception {
        tab();
        // Row 1 is the notice type; its history starts with 11 items, and scrolling to the end
        // loads one more, for 12.
        list(R.id.rv_module).getChildAt(1).performClick();
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals("t-notice", open.getStringExtra("typeid"));
        MessageHistoryActivity history = Robolectric.buildActivity(MessageHistoryActivity.class, open).setup().get();
        RecyclerView rv = history.findViewById(R.id.rv);
        Wait.until(() -> rv.getAdapter() != null && rv.getAdapter().getItemCount() == 11);
        rv.smoothScrollToPosition(10);
        Wait.until(() -> rv.getAdapter().getItemCount() == 12);

        rv.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // The first three history rows show three kinds of target: an http pageurl, a push item
        // that opens AboutActivity with from=push, and an https pageurl.
        rv.getChildAt(0).performClick();
        assertEquals("http://127.0.0.1/notice/1.html", shadowOf(history).getNextStartedActivity().getStringExtra("pageurl"));
        rv.getChildAt(1).performClick();
        Intent about = shadowOf(history).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName() + " push", about.getComponent().getClassName() + " " + about.getStringExtra("from"));
        rv.getChildAt(2).performClick();
        assertEquals("https://127.0.0.1/notice/3.html", shadowOf(history).getNextStartedActivity().getStringExtra("pageurl"));

        // Deleting row 0 leaves 11 items; a page size of 20 covers them all, so the server count
        // is the full total.
        rv.getChildAt(0).performLongClick();
        choose(0);
        Wait.until(() -> rv.getAdapter().getItemCount() == 11);
        assertEquals(11, Session.list(server, "getMessageList", new JSONObject()
                .put("typeid", "t-notice").put("pageindex", 0).put("pagesize", 20)).length());
    }

    @Test
    public void settingsSwitchTheTypesFlagsAndClearItsHistory() throws Exception {
        MessageSetActivity settings = Robolectric.buildActivity(MessageSetActivity.class,
                new Intent().putExtra("typeid", "t-notice")).setup().get();
        SwitchButton top = settings.findViewById(R.id.tb_message_top), quiet = settings.findViewById(R.id.tb_message_nodisturb);
        // The idle lets the screen's initial loading finish before the switches are changed.
        shadowOf(Looper.getMainLooper()).idle();
        top.setChecked(true);
        Wait.until(() -> {
            try {
                return type("t-notice").getInt("istop") == 1;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // Checking the no-disturb switch turns isenable off (0); the top switch instead sets istop
        // to 1.
        quiet.setChecked(true);
        Wait.until(() -> {
            try {
                return type("t-notice").getInt("isenable") == 0;
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        });
        // After the clear dialog is confirmed, the screen finishes with RESULT_OK and the server
        // holds no messages for the type.
        settings.findViewById(R.id.rl_message_clear).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Wait.until(settings::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(settings).getResultCode());
        assertEquals(0, Session.list(server, "getMessageList", new JSONObject()
                .put("typeid", "t-notice").put("pageindex", 0).put("pagesize", 20)).length());
    }
}
