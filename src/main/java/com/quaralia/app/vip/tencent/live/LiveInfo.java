/*
 * Plain holder for a live room's details, with nested Lbs location and Host creator objects. All
 * fields are private and are read only by the toString methods.
 */
package com.quaralia.app.vip.tencent.live;

/**
 * 直播信息对象
 */
public class LiveInfo {

    /**
     * LBS对象
     */
    public class Lbs {
        /**
         * 经度
         */
        private double longitude;
        /**
         * 纬度
         */
        private double latitue;
        /**
         * 地址位置
         */
        private String address;

        /**
         * Lbs and Host are inner, non-static classes, so creating one needs an enclosing LiveInfo
         * instance.
         */
        @Override
        public String toString(){
            // The label printed is "LBS", not the class name.
            return "LBS{" +
                    "longitude=" + longitude +
                    ", latitue=" + latitue +
                    ", address='" + address + '\'' +
                    '}';
        }
    }

    /**
     * 房间创建者对象
     */
    public class Host {
        /**
         * uid
         */
        private String uid;
        /**
         * 头像
         */
        private String avatar;
        /**
         * 用户名
         */
        private String username;

        @Override
        public String toString(){
            // Prints the label "HOST"; null string fields appear as the text null.
            return "HOST{" +
                    "uid='" + uid + '\'' +
                    ", avatar='" + avatar + '\'' +
                    ", username='" + username + '\'' +
                    '}';
        }
    }

    /**
     * 房间创建时间
     */
    private int createTime;
    /**
     * 房间名称
     */
    private String title;
    /**
     * 视频封面地址
     */
    private String cover;
    /**
     * LBS对象
     */
    private Lbs lbs;
    /**
     * Host对象
     */
    private Host host;
    /**
     * 房间点赞个数
     */
    private int admireCount;
    /**
     * 直播聊天室ID
     */
    private String chatRoomId;
    /**
     * 直播时长
     */
    private int timeSpan;
    /**
     * 观看人数
     */
    private int watchCount;

    @Override
    public String toString() {
        // The label reads "LiveInfoJson" rather than LiveInfo. Nested lbs and host print through
        // their own toString, or as null when unset.
        return "LiveInfoJson{" +
                "createTime=" + createTime +
                ", title='" + title + '\'' +
                ", cover='" + cover + '\'' +
                ", lbs=" + lbs +
                ", host=" + host +
                ", admireCount=" + admireCount +
                ", chatRoomId='" + chatRoomId + '\'' +
                ", timeSpan=" + timeSpan +
                ", watchCount=" + watchCount +
                '}';
    }
}
