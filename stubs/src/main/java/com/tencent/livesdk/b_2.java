package com.tencent.livesdk;

/**
 * Stand-in for the live SDK's host event source (obfuscated name kept).
 */
public class b_2 {
}
