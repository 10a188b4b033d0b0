/*
 * ScrollView that forwards scroll and over-scroll changes to optional listeners. A flag can stop
 * it from reacting to touches while programmatic scrolling still works and is still reported.
 */
package com.quaralia.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ScrollView;

/**
 * A ScrollView that reports its scrolling and over-scrolling, and whose touch can be turned off.
 */
public class ObservableScrollView extends ScrollView {
    /**
     * Receives the new and old scroll positions, for example y 120 with oldY 100 after a 20 px
     * scroll down.
     */
    public interface ScrollViewListener {
        void onScrollChanged(ObservableScrollView scrollView, int x, int y, int oldX, int oldY);
    }

    /** The vip pages' name for ScrollViewListener. */
    public interface OnScrollChangedListener extends ScrollViewListener {
    }

    public interface OnOverScrolledListener {
        void onOverScrolled(ObservableScrollView scrollView, int scrollX, int scrollY, boolean clampedX, boolean clampedY);
    }

    /**
     * Each listener slot holds one listener, and a set call replaces the previous one. Null means
     * no callback.
     */
    private ScrollViewListener scrollViewListener;
    private OnOverScrolledListener overScrolledListener;
    /**
     * Starts true, so the view behaves like a plain ScrollView until setTouch(false).
     */
    private boolean touch = true;

    public ObservableScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setScrollViewListener(ScrollViewListener listener) {
        scrollViewListener = listener;
    }

    public void setOverScrolledListener(OnOverScrolledListener listener) {
        overScrolledListener = listener;
    }

    /** Whether the view follows touches. */
    public void setTouch(boolean touch) {
        this.touch = touch;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // When touch is off, false is returned without calling super. The view never takes touches
        // from its children.
        return touch && super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // When touch is off, no touch scrolls the view, but scrollTo and smoothScrollTo still move
        // it and reach the listener.
        return touch && super.onTouchEvent(ev);
    }

    @Override
    protected void onScrollChanged(int x, int y, int oldX, int oldY) {
        // super runs first, so the listener sees the view already at its new position.
        super.onScrollChanged(x, y, oldX, oldY);
        if (scrollViewListener != null) {
            scrollViewListener.onScrollChanged(this, x, y, oldX, oldY);
        }
    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // clampedY is true when the scroll hit the top or bottom edge.
        super.onOverScrolled(scrollX, scrollY, clampedX, clampedY);
        if (overScrolledListener != null) {
            overScrolledListener.onOverScrolled(this, scrollX, scrollY, clampedX, clampedY);
        }
    }
}
