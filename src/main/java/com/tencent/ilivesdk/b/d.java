package com.tencent.ilivesdk.b;

/**
 * Stand-in for the live SDK's room manager config (obfuscated name kept): the defaults.
 */
public class d<T> {
}
