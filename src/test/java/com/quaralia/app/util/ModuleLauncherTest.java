/*
 * Checks how ModuleLauncher.launchModule picks a target from a ModuleLoadBean built with the param
 * and module helpers. An h5Enter URL opens EJSWebLoader with the params as a query, and an
 * androidEnter class name opens that activity with the params as string extras. The "scan" menukey
 * opens the scanner even when an h5 URL is set. "bzt" opens its page through getbztToken, which
 * needs an SMS login first so the phone is known.
 */
package com.quaralia.app.util;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.quaralia.app.Wait;
import com.quaralia.app.bean.ModuleLoadBean;
import com.quaralia.app.bean.ParamBean;
import com.quaralia.app.project.auth.LoginApi;
import com.quaralia.app.view.AboutActivity;
import com.quaralia.core.config.AppConfig;
import com.quaralia.core.net.NetCallback;
import com.quaralia.core.net.SimpleRequest;
import com.quaralia.core.util.common.UserSession;
import com.quaralia.ejs.view.EJSWebLoader;
import com.quaralia.stub.StubServer;
import com.quaralia.ui.baseactivity.control.ActivityControl;
import com.quaralia.ui.component.scan.ScanCaptureActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ModuleLauncherTest {

    private static ParamBean param(String name, String value) {
        ParamBean param = new ParamBean();
        param.name = name;
        param.value = value;
        return param;
    }

    /**
     * Copies the varargs into an ArrayList, which is empty when no params are given.
     */
    private static ModuleLoadBean module(String menukey, String h5, String android, ParamBean... params) {
        ModuleLoadBean bean = new ModuleLoadBean();
        bean.menukey = menukey;
        bean.h5Enter = h5;
        bean.androidEnter = android;
        bean.params = new ArrayList<>(Arrays.asList(params));
        return bean;
    }

    @Test
    public void webNativeAndScanModulesOpen() {
        Activity activity = Robolectric.setupActivity(Activity.class);
        ModuleLauncher launcher = new ModuleLauncher(new ActivityControl(activity));

        // Params a=1 and b=2 are joined in order as ?a=1&b=2 after the URL.
        launcher.launchModule(module("news", "http://127.0.0.1/news.html", null, param("a", "1"), param("b", "2")));
        Intent page = shadowOf(activity).getNextStartedActivity();
        assertEquals(EJSWebLoader.class.getName(), page.getComponent().getClassName());
        assertEquals("http://127.0.0.1/news.html?a=1&b=2", page.getStringExtra("pageurl"));

        // For a native module, the class comes from androidEnter and param from=card becomes the
        // string extra "from".
        launcher.launchModule(module("about", null, AboutActivity.class.getName(), param("from", "card")));
        Intent screen = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), screen.getComponent().getClassName());
        assertEquals("card", screen.getStringExtra("from"));

        // The "scan" menukey wins over the h5 URL.
        launcher.launchModule(module("scan", "http://127.0.0.1/ignored.html", null));
        assertEquals(ScanCaptureActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void bztModuleOpensOnceThePhoneIsKnown() throws Exception {
        StubServer server = StubServer.start(0);
        try {
            UserSession.getInstance().setPlatformUrl(server.getBaseUrl());
            AppConfig.set("jy-business-rest-url", server.getBaseUrl());
            boolean[] loggedIn = new boolean[1];
            // Chains the login calls: sendSmsCode's success reads the code from the server and
            // sends appLogin, whose success sets the flag. The one-slot array lets the callbacks
            // write it.
            new SimpleRequest<>(LoginApi.sendSmsCode("13800000001"), new NetCallback<Object>() {
                @Override
                public void onResponse(Object data) {
                    new SimpleRequest<>(LoginApi.appLogin(server.getSmsCode("13800000001"), "13800000001"), new NetCallback<Object>() {
                        @Override
                        public void onResponse(Object user) {
                            loggedIn[0] = true;
                        }
                    }).call();
                }
            }).call();
            Wait.until(() -> loggedIn[0]);

            Activity activity = Robolectric.setupActivity(Activity.class);
            // A param with an empty name and value 1 yields "?=1" on the target URL, which is
            // Uri-encoded after the token URL for the logged-in phone.
            new ModuleLauncher(new ActivityControl(activity)).launchModule(
                    module("bzt", "http://127.0.0.1/bzt.html", null, param("", "1")));
            Intent[] page = new Intent[1];
            // The page opens only after a wait, so its intent is polled for.
            Wait.until(() -> (page[0] = shadowOf(activity).getNextStartedActivity()) != null);
            assertEquals(server.getBaseUrl() + "getbztToken?phone=13800000001&uri=" + Uri.encode("http://127.0.0.1/bzt.html?=1"),
                    page[0].getStringExtra("pageurl"));
        } finally {
            server.stop();
        }
    }
}
