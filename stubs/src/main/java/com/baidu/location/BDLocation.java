package com.baidu.location;

/**
 * Stand-in for Baidu's location result: getAddrStr() is its address, null when none was asked for.
 */
public class BDLocation {
    private final String address;

    public BDLocation(String address) {
        this.address = address;
    }

    public String getAddrStr() {
        return address;
    }
}
