package com.tencent.av.sdk;

/**
 * Stand-in for the AV SDK's video controller (no camera or renderer here).
 */
public class AVVideoCtrl {
}
