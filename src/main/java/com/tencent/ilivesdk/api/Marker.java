package com.tencent.ilivesdk.api;

/**
 * 标记类
 */
public interface Marker {
}
