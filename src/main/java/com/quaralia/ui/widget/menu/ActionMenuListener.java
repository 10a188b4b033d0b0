package com.quaralia.ui.widget.menu;

/**
 * A chosen item of an ActionMenu, by position.
 */
public interface ActionMenuListener {
    void onItemClick(int position);
}
