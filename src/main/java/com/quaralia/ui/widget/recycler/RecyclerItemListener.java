package com.quaralia.ui.widget.recycler;

import com.quaralia.ui.widget.adapter.AdapterListeners;

/**
 * The name the service cards use for AdapterListeners.OnItemClickListener.
 */
public class RecyclerItemListener {
    public interface OnItemClickListener extends AdapterListeners.OnItemClickListener {
    }
}
