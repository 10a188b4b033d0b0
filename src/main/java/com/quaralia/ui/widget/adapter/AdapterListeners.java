package com.quaralia.ui.widget.adapter;

import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Clicks on a list's items, by position; the other listener names of the app extend these.
 */
public class AdapterListeners {
    public interface OnItemClickListener {
        void onItemClick(RecyclerView.Adapter adapter, View view, int position);
    }

    public interface OnItemLongClickListener {
        void onItemLongClick(RecyclerView.Adapter adapter, View view, int position);
    }
}
