package com.tencent.ilivesdk.core;

/**
 * Stand-in for the live SDK's room manager config: the defaults.
 */
public class ILiveRoomConfig {
}
