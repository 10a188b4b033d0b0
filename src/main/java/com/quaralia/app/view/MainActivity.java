package com.quaralia.app.view;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.quaralia.app.R;
import com.quaralia.ui.baseactivity.FrmBaseActivity;

/**
 * The module home a role tile opens after its login. Its tab pages (modules, messages,
 * settings) are not part of the build yet; until they join it shows the tab frame only.
 */
public class MainActivity extends FrmBaseActivity {

    public static void go(Context context, boolean fromLogin) {
        context.startActivity(new Intent(context, MainActivity.class).putExtra("fromLogin", fromLogin ? 1 : 0));
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        pageControl.setNavBarVisible(false);
        setLayout(R.layout.wpl_main_activity);
    }
}
