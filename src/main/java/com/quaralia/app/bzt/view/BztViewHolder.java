package com.quaralia.app.bzt.view;

/**
 * The BZT home page's view: RELOAD_EVENT is the event that reloads it.
 */
public class BztViewHolder {
    public static final int RELOAD_EVENT = 0x2B01;
}
