package com.tencent;

/**
 * Stand-in for the IM SDK's message listener (obfuscated name kept).
 */
public interface bb {
}
