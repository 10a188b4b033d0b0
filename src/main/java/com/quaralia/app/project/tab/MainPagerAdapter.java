/*
 * Serves the main pager from the page list, returning each bean's fragment and title by position
 * and the list size as the count. The list reference is kept as given, so it must be non-null
 * before the pager queries the adapter.
 */
package com.quaralia.app.project.tab;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.quaralia.app.project.bean.LAMainPageBean;

import java.util.List;

public class MainPagerAdapter extends FragmentPagerAdapter {
    private List<LAMainPageBean> pages;

    public MainPagerAdapter(FragmentManager fm, List<LAMainPageBean> pages) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position).fragment;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return pages.get(position).title;
    }
}
