package com.quaralia.ui.widget.recycler;

import com.quaralia.ui.widget.adapter.AdapterListeners;

/**
 * The name the message lists use for the item listeners of AdapterListeners.
 */
public class ItemListener {
    public interface OnItemClickListener extends AdapterListeners.OnItemClickListener {
    }

    public interface OnItemLongClickListener extends AdapterListeners.OnItemLongClickListener {
    }
}
