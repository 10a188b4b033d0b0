/*
 * Returns the most recently created activity that has not yet been destroyed, as tracked by
 * FrmApplication's lifecycle callbacks, or null when no activity is alive.
 */
package com.quaralia.core.application;

import android.app.Activity;

import java.util.List;

/**
 * Gives the activity on top of the app's stack.
 */
public class ApplicationHolder {
    private static final ApplicationHolder INSTANCE = new ApplicationHolder();

    public static ApplicationHolder getInstance() {
        return INSTANCE;
    }

    public Activity getCurrentActivity() {
        List<Activity> stack = FrmApplication.getInstance().getActivityStack();
        return stack.isEmpty() ? null : stack.get(stack.size() - 1);
    }
}
