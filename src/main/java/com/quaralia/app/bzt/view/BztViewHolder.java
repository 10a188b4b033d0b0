package com.quaralia.app.bzt.view;

/**
 * The BZT home page's view: instance is the event that reloads it.
 */
public class BztViewHolder {
    public static final int instance = 0x2B01;
}
