/*
 * Wraps a PopupMenu anchored to a view. Each item gets its array index as both id and order, so
 * the listener receives the position of the chosen item. The constructor builds the menu, and show
 * displays it.
 */
package com.quaralia.ui.widget.menu;

import android.content.Context;
import android.view.View;
import android.widget.PopupMenu;

/**
 * A drop-down menu under an anchor view; icons are drawable resource ids.
 */
public class ActionMenu {
    private final PopupMenu popup;

    public ActionMenu(Context context, View anchor, String[] items, Object[] icons, final ActionMenuListener listener) {
        popup = new PopupMenu(context, anchor);
        for (int i = 0; i < items.length; i++) {
            // Items beyond the icons array get icon resource 0. Each icon entry must be an
            // Integer, or the cast throws.
            popup.getMenu().add(0, i, i, items[i]).setIcon(i < icons.length ? (Integer) icons[i] : 0);
        }
        popup.setOnMenuItemClickListener(item -> {
            listener.onItemClick(item.getItemId());
            return true;
        });
    }

    public void show() {
        popup.show();
    }
}
