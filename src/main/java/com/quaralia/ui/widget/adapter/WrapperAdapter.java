/*
 * Wraps another RecyclerView adapter and appends at most one footer view after its items.
 * Positions below the inner item count take their count, view type, holder and binding from the
 * inner adapter. The single position after them gets the reserved footer type, whose holder just
 * wraps the stored footer view and is never bound.
 */
package com.quaralia.ui.widget.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wraps a list's adapter and adds footer views below its items.
 */
public class WrapperAdapter<A extends RecyclerView.Adapter> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Reserved view type for the footer. An inner adapter that returned this value would get
     * footer holders for its own items.
     */
    private static final int FOOT_TYPE = Integer.MIN_VALUE;
    private final A inner;
    private View footView;

    public WrapperAdapter(A inner) {
        this.inner = inner;
    }

    public int getFootViewCount() {
        return footView == null ? 0 : 1;
    }

    public void addFootView(View view) {
        footView = view;
    }

    public void removeFootView() {
        footView = null;
    }

    @Override
    public int getItemCount() {
        // With 5 inner items and a footer this gives 6, and position 5 is the footer; with no
        // footer it gives 5.
        return inner.getItemCount() + getFootViewCount();
    }

    @Override
    public int getItemViewType(int position) {
        return position < inner.getItemCount() ? inner.getItemViewType(position) : FOOT_TYPE;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == FOOT_TYPE) {
            return new RecyclerView.ViewHolder(footView) {
            };
        }
        return inner.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // The footer position is skipped because its holder only wraps a ready-made view and has
        // nothing to bind.
        if (position < inner.getItemCount()) {
            inner.onBindViewHolder(holder, position);
        }
    }
}
