package com.baidu.location;

/**
 * Stand-in for Baidu's location result: k() is its address, null when none was asked for.
 */
public class BDLocation {
    private final String address;

    public BDLocation(String address) {
        this.address = address;
    }

    public String k() {
        return address;
    }
}
