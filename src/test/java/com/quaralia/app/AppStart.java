/*
 * Walks the app's screens in order, building each one from the intent the previous screen started.
 * After the splash, the agree button on the login dialog is pressed and a code is requested. The
 * code is read back from the stub server, and logging in leads to the home page, whose module
 * entry opens the last screen. show() idles the main looper, prints visible texts depth first,
 * lays the window out at 480 x 800 and saves it as a numbered PNG. The stub server is stopped in
 * finally even if a step fails.
 */
package com.quaralia.app;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.quaralia.app.view.SplashActivity;
import com.quaralia.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * Runs the app in Robolectric from its launcher against the stub server on the app's own
 * platform URL (127.0.0.1:8090): splash, login with an SMS code, home page, a role's module home. Prints each screen's
 * texts and saves its picture as target/start-N-Screen.png.
 * Run: mvn -q test -Dtest=AppStart -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {
    /**
     * Counts screenshots so the file names keep the order of the walk; the first file is numbered
     * 1.
     */
    private int shot;

    @Test
    public void start() throws Exception {
        StubServer server = StubServer.start(8090);
        try {
            Activity splash = Robolectric.setupActivity(SplashActivity.class);
            show(splash);
            // Three seconds let the splash's delayed work run, so it has started the next screen
            // before next() reads it.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            Activity login = next(splash);
            // The agree button is in a dialog over the login screen, so it is looked up through
            // the latest dialog rather than the activity.
            View agree = ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree);
            agree.performClick();
            ((EditText) login.findViewById(R.id.et_phone)).setText("13800000001");
            login.findViewById(R.id.bt_getcode).performClick();
            // The code arrives asynchronously, so the test polls the stub until it has recorded
            // one for this number.
            Wait.until(() -> server.getSmsCode("13800000001") != null);
            ((EditText) login.findViewById(R.id.et_code)).setText(server.getSmsCode("13800000001"));
            show(login);
            login.findViewById(R.id.btn_login).performClick();
            Intent[] home = new Intent[1];
            // The lambda both polls and keeps the intent, using a one-element array because
            // captured locals must be effectively final.
            Wait.until(() -> (home[0] = shadowOf(login).getNextStartedActivity()) != null);
            // The class named in the intent's component is loaded by name and built with that
            // intent, so the test follows whichever screen the app started.
            Activity homePage = Robolectric.buildActivity(Class.forName(home[0].getComponent().getClassName()).asSubclass(Activity.class), home[0]).setup().get();
            show(homePage);
            homePage.findViewById(R.id.rl_fw).performClick(); // the service role's module home
            Intent[] modules = new Intent[1];
            // Also requires a component, because an intent without one gives no class to build.
            Wait.until(() -> (modules[0] = shadowOf(homePage).getNextStartedActivity()) != null && modules[0].getComponent() != null);
            Activity main = Robolectric.buildActivity(Class.forName(modules[0].getComponent().getClassName()).asSubclass(Activity.class), modules[0]).setup().get();
            // Two seconds for the module screen's delayed work before its picture is taken.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
            show(main);
        } finally {
            server.stop();
        }
    }

    private Activity next(Activity from) throws Exception {
        // Requires that the previous screen has already started an activity; a null intent throws
        // on the next line.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity activity = Robolectric.buildActivity(Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private void show(Activity activity) throws Exception {
        // Idling first lets pending posted work and layout finish, so the texts and the picture
        // show the settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        View root = activity.getWindow().getDecorView();
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(root);
        // Measures and lays out the decor view at exactly 480 x 800, so the picture does not
        // depend on the emulated display size.
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The path is relative to the working directory, so under Maven the file is written into
        // the module's target folder.
        File file = new File("target/start-" + (++shot) + "-" + activity.getClass().getSimpleName() + ".png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("   screenshot " + file);
    }

    private static void printTexts(View view) {
        // A hidden or gone view is skipped together with all its children.
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        // Only non-empty texts are printed. EditText and Button are TextViews too, so entered
        // values and button labels also appear.
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("   " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
