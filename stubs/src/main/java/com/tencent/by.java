package com.tencent;

/**
 * Stand-in for the IM SDK's user profile (obfuscated name kept).
 */
public class by {
}
