/*
 * Holds the current room's settings in static fields. Instances carry no state, so every caller
 * shares the same values.
 */
package com.quaralia.app.vip.tencent.live;

public class RoomConfig {
    public static int roomId;
    public static String roomTitle;
    public static String roomCover;
    public static String hostName;
    public static int status;
    public static int viewers;
    /**
     * Written by setters but never read in this class.
     */
    private static int networkType;
    private static int quality;
    private static String signToken = "";
    private static String signSecret = "";
    private static String vendorTag = "FSD";

    public RoomConfig() {

    }

    public static void setStatus(int status) {
        RoomConfig.status = status;
    }

    public static String getRoomTitle() {
        return roomTitle;
    }

    public static void setRoomTitle(String roomTitle) {
        RoomConfig.roomTitle = roomTitle;
    }

    public static void setRoomCover(String roomCover) {
        RoomConfig.roomCover = roomCover;
    }

    public static void setHostName(String hostName) {
        RoomConfig.hostName = hostName;
    }

    public static void setNetworkType(int networkType) {
        RoomConfig.networkType = networkType;
    }

    public static void setQuality(int quality) {
        RoomConfig.quality = quality;
    }

    public static int getRoomId() {
        return roomId;
    }

    public static void setRoomId(int roomId) {
        RoomConfig.roomId = roomId;
    }

    /**
     * Concatenating with "" gives the decimal text, for example "0" when no room id has been set.
     */
    public static String getRoomIdAsString() {
        return "" + roomId;
    }
}
