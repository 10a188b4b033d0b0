/*
 * Splits one message type's settings into presenter, view and data source. The data source loads
 * the profile and the settings, gives the enabled and visible flags as ints, and sets or saves
 * them with JSON callbacks. The view takes the two as booleans.
 */
package com.quaralia.app.contract;

import com.google.gson.JsonObject;
import com.quaralia.core.net.NetCallback;

/**
 * The settings of one message type: top (enabled) and no disturb (not visible), and clearing
 * its history.
 */
public interface ProfileContract {
    interface ProfilePresenterContract {
        void init();

        void save();

        void toggleEnabled(Boolean checked);

        void toggleVisible(Boolean checked);
    }

    interface ProfileView {
        void showToggles(boolean isEnabled, boolean isVisible);
    }

    interface ProfileDataSource {
        void loadProfile(NetCallback<JsonObject> callback);

        void loadSettings(NetCallback<JsonObject> callback);

        void saveProfile(NetCallback<JsonObject> callback);

        int getEnabledFlag();

        int getVisibleFlag();

        void setEnabled(Boolean enabled, NetCallback<JsonObject> callback);

        void setVisible(Boolean visible, NetCallback<JsonObject> callback);
    }
}
