package com.quaralia.app.vip.event;

/**
 * The EventBus message types of the home page.
 */
public class HomepageEvents {
    public static final int REFRESH_HOMEPAGE = 4100;
}
