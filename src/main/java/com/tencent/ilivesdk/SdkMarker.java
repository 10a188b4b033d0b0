package com.tencent.ilivesdk;

/**
 * 标记类
 */
public interface SdkMarker {
}
