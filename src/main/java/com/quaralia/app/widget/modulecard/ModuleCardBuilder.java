package com.quaralia.app.widget.modulecard;

import android.view.View;
import android.widget.ImageView;

import com.quaralia.ui.baseactivity.control.ActivityControl;

/**
 * Prepares the module tab's nav bar icons for the module card, when the page has any.
 */
public class ModuleCardBuilder {
    private final ActivityControl control;
    private final ImageView[] navIcons;

    public ModuleCardBuilder(ActivityControl control, ImageView[] navIcons) {
        this.control = control;
        this.navIcons = navIcons;
    }

    public void build() {
        if (navIcons != null) {
            for (ImageView icon : navIcons) {
                icon.setVisibility(View.VISIBLE);
            }
        }
    }
}
