package com.baidu.location;

/**
 * Stand-in for Baidu's location options: setIsNeedAddress(true) asks for the address with the location.
 */
public class LocationClientOption {
    boolean needAddress;

    public void setIsNeedAddress(boolean needAddress) {
        this.needAddress = needAddress;
    }
}
