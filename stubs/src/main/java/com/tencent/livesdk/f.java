package com.tencent.livesdk;

/**
 * Stand-in for the live SDK's member event source (obfuscated name kept).
 */
public class f {
}
