package com.baidu.location;

/**
 * Stand-in for Baidu's location options: a(true) asks for the address with the location.
 */
public class LocationClientOption {
    boolean needAddress;

    public void a(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
