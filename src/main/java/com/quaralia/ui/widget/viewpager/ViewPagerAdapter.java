package com.quaralia.ui.widget.viewpager;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import java.util.List;

/**
 * Shows a list of views as the pages of a ViewPager.
 */
public class ViewPagerAdapter extends PagerAdapter {
    /** A view shown as one page. */
    public static class PageView extends LinearLayout {
        public PageView(Context context) {
            super(context);
        }
    }

    /** The module cards' name for a page view. */
    public static class Page extends PageView {
        public Page(Context context) {
            super(context);
        }
    }

    private final List<? extends View> pages;

    public ViewPagerAdapter(List<? extends View> pages) {
        this.pages = pages;
    }

    @Override
    public int getCount() {
        return pages.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        container.addView(pages.get(position));
        return pages.get(position);
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }
}
