package com.quaralia.ui.widget.adapter;

/**
 * The name the vip lists use for the item listeners of AdapterListeners.
 */
public class BaseRecyclerAdapter {
    public interface OnItemClickListener extends AdapterListeners.OnItemClickListener {
    }

    public interface OnItemLongClickListener extends AdapterListeners.OnItemLongClickListener {
    }
}
