/*
 * Keeps login and room state in two fields. login sets the identifier. enterRoom and createRoom
 * set the room only when logged in and not already in a room, and quitRoom, reset and logout clear
 * it. Results and errors reach the callback through ILiveSDK's postDelayed rather than a direct
 * call, and a null callback gets nothing. Callers must log in before entering a room and quit
 * before entering another. The listener setters keep nothing.
 */
package com.tencent.ilivesdk.api.impl;

import com.tencent.av.sdk.b_2;
import com.tencent.ilivesdk.Callback2;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.api.AudioController;
import com.tencent.ilivesdk.api.CoreApi;
import com.tencent.ilivesdk.api.SdkConstants;
import com.tencent.ilivesdk.api.VolumeApi;
import com.tencent.ilivesdk.common.Logger;
import com.tencent.ilivesdk.common.RoomOptions;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the live SDK's core (its engine and video servers cannot be had): it keeps who is
 * logged in and which room is entered, and answers through the callbacks on the main thread.
 * There is no audio or video device here, so no audio controller and no volume.
 */
public class DefaultCoreApi implements CoreApi {
    private static final String MODULE = "ILiveSDK";
    /**
     * Null means logged out; isLoggedIn checks only this field.
     */
    private String identifier;
    /**
     * Null while not in a room; getRoomInfo hands it out as is.
     */
    private b_2 room;

    /** Logged in by the login manager, with the user's id. */
    public void login(String userId) {
        identifier = userId;
    }

    @Override
    public boolean isLoggedIn() {
        return identifier != null;
    }

    @Override
    public void logout(Callback2 callback) {
        identifier = null;
        room = null;
        // Reports success with a null result even when no one was logged in.
        answer(callback, null);
    }

    @Override
    public void enterRoom(int roomId, RoomOptions options, Callback2 callback) {
        // The login check comes first, so a logged-out caller gets 8001 even if a room is still
        // set.
        if (!isLoggedIn()) {
            error(callback, 8001, "not logged in");
        } else if (room != null) {
            error(callback, 8002, "already in room " + room.getRoomId());
        } else {
            room = new b_2(roomId, options);
            answer(callback, roomId);
        }
    }

    @Override
    public void createRoom(String identifier, Callback2 callback) {
        // The room id is the absolute hash of the given string, e.g. "a" gives 97. The host id is
        // the logged-in user, not the argument.
        enterRoom(Math.abs(identifier.hashCode()), new RoomOptions(this.identifier), callback);
    }

    @Override
    public void quitRoom(Callback2 callback) {
        if (room == null) {
            error(callback, 8003, "not in a room");
        } else {
            room = null;
            answer(callback, null);
        }
    }

    @Override
    public Object getRoomInfo() {
        return room;
    }

    @Override
    public List<String> getUserList(int rotation) {
        // The list holds at most the logged-in identifier, and only while in a room; otherwise it
        // is empty.
        List<String> users = new ArrayList<>();
        if (room != null) {
            users.add(identifier);
        }
        return users;
    }

    @Override
    public void setCallback(Callback2 room) {
    }

    @Override
    public void setEventListener(EventListener roomEventListener) {
    }

    @Override
    public void setConfigListener(ConfigListener roomListener) {
    }

    @Override
    public void setReportListener(RoomOptions.ReportListener reportListener) {
    }

    @Override
    public void setOptionsListener(RoomOptions.OptionsListener ilvOptionsListener) {
    }

    @Override
    public void sendMessage(Logger.EventType level, String message, Callback2 callback) {
        if (room == null) {
            error(callback, 8003, "not in a room");
        } else {
            // A message sent while in a room is answered with the message text itself as the
            // result.
            answer(callback, message);
        }
    }

    @Override
    public boolean checkError(SdkConstants.ErrorInfo errorInfo) {
        // Null counts as no error; any nonzero code counts as an error.
        return errorInfo != null && errorInfo.errorCode != 0;
    }

    @Override
    public void reset() {
        room = null;
    }

    @Override
    public void clearCache() {
        reset();
    }

    @Override
    public void release() {
        reset();
        // Unlike reset and clearCache, which only leave the room, release also forgets the login.
        identifier = null;
    }

    @Override
    public AudioController getAudioController() {
        return null;
    }

    @Override
    public VolumeApi getVolumeApi() {
        return null;
    }

    @SuppressWarnings("unchecked")
    private static void answer(final Callback2 callback, final Object result) {
        if (callback != null) {
            // Posted with zero delay instead of called directly; Callback2 is used raw, hence the
            // unchecked warning.
            ILiveSDK.getInstance().postDelayed(() -> callback.onResult(result), 0);
        }
    }

    private static void error(final Callback2 callback, final int code, final String msg) {
        if (callback != null) {
            ILiveSDK.getInstance().postDelayed(() -> callback.onError(MODULE, code, msg), 0);
        }
    }
}
