/*
 * Runs the splash and SMS-code login screens against a per-test StubServer whose base URL is the
 * session platform URL. splashRoute creates SplashActivity, lets three seconds of looper time pass
 * and returns the intent it started. loginScreen sets the REST and page URLs, marks the agreement
 * as accepted in the "secretagree" preferences, grants the screen's permissions and opens
 * LALoginActivity. requestCode types a phone, presses get-code, waits for the sent toast and reads
 * the code back from the server. The tests cover routing, the agreement dialog, field checks,
 * per-user routing after login, the register link and the account lock.
 */
package com.quaralia.app.project.view;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.EditText;

import com.quaralia.app.R;
import com.quaralia.app.Wait;
import com.quaralia.app.presenter.LoginPresenter;
import com.quaralia.app.view.SplashActivity;
import com.quaralia.app.widget.dialog.AgreementDialog;
import com.quaralia.core.config.AppConfig;
import com.quaralia.core.util.common.UserSession;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.stub.StubServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start and the SMS-code login, through the app's own screens against the stub server. */
@RunWith(RobolectricTestRunner.class)
public class LoginFlowTest {
    private StubServer server;

    @Before
    public void setUp() throws Exception {
        server = StubServer.start(0);
        UserSession.getInstance().setPlatformUrl(server.getBaseUrl());
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private static Intent splashRoute() {
        SplashActivity splash = Robolectric.setupActivity(SplashActivity.class);
        // Advances the main looper by three seconds so the splash's delayed work runs; the splash
        // must then be finishing, and its next intent, possibly null, is returned.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertTrue(splash.isFinishing());
        return shadowOf(splash).getNextStartedActivity();
    }

    @Test
    public void splashGetsTheConfigThenOpensLoginOrHome() {
        // Without a login, the splash opens LALoginActivity with needCheckUpdate true and leaves
        // jy-business-rest-url set to the server.
        Intent login = splashRoute();
        assertEquals(LALoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue(login.getBooleanExtra("needCheckUpdate", false));
        assertEquals(server.getBaseUrl(), AppConfig.get("jy-business-rest-url"));

        // HasLogin "1" routes to HomePageActivity.
        AppConfig.set("HasLogin", "1");
        assertEquals(HomePageActivity.class.getName(), splashRoute().getComponent().getClassName());
        // Set back to an empty string, the test expects no started activity and the init_exit
        // toast.
        AppConfig.set("HasLogin", "");
        assertEquals(null, splashRoute());
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.init_exit), ShadowToast.getTextOfLatestToast());
    }

    private LALoginActivity loginScreen() {
        AppConfig.set("jy-business-rest-url", server.getBaseUrl());
        AppConfig.set("ejs_bzt_redirection_url", "http://127.0.0.1/bzt.html");
        AppConfig.set("ejs_register_url", "http://127.0.0.1/register.html");
        // Pre-accepts the agreement, so the dialog that agreementShowsUntilAccepted checks does
        // not appear on these screens.
        RuntimeEnvironment.getApplication().getSharedPreferences("secretagree", Context.MODE_PRIVATE).edit()
                .putString("secretagree", "1").apply();
        // Reads the permission list from the permissions field of a throwaway LALoginActivity
        // instance.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(new LALoginActivity().permissions);
        return Robolectric.setupActivity(LALoginActivity.class);
    }

    private static void type(LALoginActivity screen, String phone, String code) {
        ((EditText) screen.findViewById(R.id.et_phone)).setText(phone);
        ((EditText) screen.findViewById(R.id.et_code)).setText(code);
    }

    private String requestCode(LALoginActivity screen, String phone) {
        // Clearing toasts makes the wait see a fresh sent toast, not one left from an earlier
        // request.
        ShadowToast.reset();
        type(screen, phone, "");
        screen.findViewById(R.id.bt_getcode).performClick();
        Wait.until(() -> "验证码已发送至您的手机".equals(ShadowToast.getTextOfLatestToast()));
        return server.getSmsCode(phone);
    }

    @Test
    public void agreementShowsUntilAccepted() {
        // Without loginScreen the agreement preference is unset, so the AgreementDialog shows. Its
        // link opens LASecretActivity and the agree button hides it.
        LALoginActivity first = Robolectric.setupActivity(LALoginActivity.class);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof AgreementDialog && dialog.isShowing());
        dialog.findViewById(R.id.tv_agreement_link).performClick();
        assertEquals(LASecretActivity.class.getName(), shadowOf(first).getNextStartedActivity().getComponent().getClassName());
        dialog.findViewById(R.id.btn_agree).performClick();
        assertFalse(dialog.isShowing());

        // After the reset, a second screen shows no dialog, which confirms the acceptance was
        // remembered.
        ShadowDialog.reset();
        Robolectric.setupActivity(LALoginActivity.class);
        assertEquals(null, ShadowDialog.getLatestDialog());
    }

    @Test
    public void codeIsSentOnlyForAWellFormedPhone() {
        LALoginActivity screen = loginScreen();
        // An empty phone and a seven-digit phone each get their own toast. The eleven-digit phone
        // gets a six-digit code, and get-code is disabled afterwards.
        type(screen, "", "");
        screen.findViewById(R.id.bt_getcode).performClick();
        assertEquals("请输入手机号或身份证", ShadowToast.getTextOfLatestToast());
        type(screen, "1380000", "");
        screen.findViewById(R.id.bt_getcode).performClick();
        assertEquals("请输入正确的手机号", ShadowToast.getTextOfLatestToast());
        assertEquals(6, requestCode(screen, "13800000001").length());
        assertFalse(screen.findViewById(R.id.bt_getcode).isEnabled());
    }

    @Test
    public void verifiedUserGoesHomeAndOtherUserToRealName() {
        LALoginActivity screen = loginScreen();
        // For 13800000001, login opens HomePageActivity, finishes the screen and stores
        // ejs_userguid u-0001.
        type(screen, "13800000001", requestCode(screen, "13800000001"));
        screen.findViewById(R.id.btn_login).performClick();
        Intent[] next = new Intent[1];
        Wait.until(() -> (next[0] = shadowOf(screen).getNextStartedActivity()) != null);
        assertEquals(HomePageActivity.class.getName(), next[0].getComponent().getClassName());
        assertTrue(screen.isFinishing());
        assertEquals("u-0001", AppConfig.get("ejs_userguid"));

        // For 13800000002, login instead opens EJSWebLoader at the getbztToken URL wrapping the
        // encoded bzt.html?redirection=5.
        LALoginActivity other = loginScreen();
        type(other, "13800000002", requestCode(other, "13800000002"));
        other.findViewById(R.id.btn_login).performClick();
        Wait.until(() -> (next[0] = shadowOf(other).getNextStartedActivity()) != null);
        assertEquals(EJSWebLoader.class.getName(), next[0].getComponent().getClassName());
        assertEquals(server.getBaseUrl() + "getbztToken?phone=13800000002&uri=" + Uri.encode("http://127.0.0.1/bzt.html?redirection=5"),
                next[0].getStringExtra("pageurl"));
    }

    @Test
    public void wrongCodeAndEmptyFieldsAreRefused() {
        LALoginActivity screen = loginScreen();
        String code = requestCode(screen, "13800000001");
        type(screen, "13800000001", "000000".equals(code) ? "111111" : "000000");
        screen.findViewById(R.id.btn_login).performClick();
        // The wrong code surfaces as the server's message in a toast, and no screen opens.
        Wait.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(null, shadowOf(screen).getNextStartedActivity());

        // An empty phone and an empty code are refused with the login_id_empty and login_pwd_empty
        // toasts.
        type(screen, "", "123456");
        screen.findViewById(R.id.btn_login).performClick();
        assertEquals(screen.getString(R.string.login_id_empty), ShadowToast.getTextOfLatestToast());
        type(screen, "13800000001", "");
        screen.findViewById(R.id.btn_login).performClick();
        assertEquals(screen.getString(R.string.login_pwd_empty), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void registerLinkOpensTheRegisterPage() {
        LALoginActivity screen = loginScreen();
        screen.findViewById(R.id.tv_register).performClick();
        shadowOf(Looper.getMainLooper()).idle(); // ends the bound click's debounce
        // The register page opens with the configured URL as it is, without the getbztToken
        // wrapper.
        assertEquals("http://127.0.0.1/register.html", shadowOf(screen).getNextStartedActivity().getStringExtra("pageurl"));
    }

    @Test
    public void lockedAccountWaitsTenMinutes() {
        LALoginActivity screen = loginScreen();
        // Checks canLogin directly, on a presenter bound to the screen's page control.
        LoginPresenter presenter = new LoginPresenter(screen.pageControl, screen);
        assertTrue(presenter.canLogin("13800000001"));
        // A lock entry is a millisecond timestamp followed by "+0"; one set now blocks that phone
        // only.
        AppConfig.set("lock_13800000001", System.currentTimeMillis() + "+0");
        assertFalse(presenter.canLogin("13800000001"));
        assertTrue(presenter.canLogin("13800000002"));

        // A login on the locked phone shows a dialog and opens nothing.
        type(screen, "13800000001", "123456");
        screen.findViewById(R.id.btn_login).performClick();
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // 540000 ms is nine minutes, still inside the lock, and the check must leave the stored
        // value unchanged.
        String lockedNineMinutesAgo = (System.currentTimeMillis() - 540000) + "+0";
        AppConfig.set("lock_13800000001", lockedNineMinutesAgo);
        assertFalse(presenter.canLogin("13800000001"));
        assertEquals(lockedNineMinutesAgo, AppConfig.get("lock_13800000001")); // a check does not restart the lock
        // 601000 ms is just over ten minutes (600000 ms), so login is allowed again and the entry
        // is cleared to an empty string.
        AppConfig.set("lock_13800000001", (System.currentTimeMillis() - 601000) + "+0");
        assertTrue(presenter.canLogin("13800000001"));
        assertEquals("", AppConfig.get("lock_13800000001"));
    }
}
