package com.quaralia.ui.widget.recycler;

import com.quaralia.ui.widget.adapter.AdapterListeners;

/**
 * The name the module cards use for AdapterListeners.OnItemClickListener.
 */
public class ItemClickSupport {
    public interface OnItemClickListener extends AdapterListeners.OnItemClickListener {
    }
}
