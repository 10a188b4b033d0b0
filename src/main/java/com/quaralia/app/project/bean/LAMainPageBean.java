/*
 * Plain holder for one main page: its fragment, selected-state image resource id and tab title.
 */
package com.quaralia.app.project.bean;

import android.support.v4.app.Fragment;

/**
 * 主页面等界面一些bean
 *
 */

public class LAMainPageBean {
    public Fragment fragment;
    public int selectedImageId;
    public String title;
}
