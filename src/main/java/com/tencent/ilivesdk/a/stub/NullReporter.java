package com.tencent.ilivesdk.a.stub;

import com.tencent.ilivesdk.api.Marker;

/**
 * Implements Marker with no members of its own, so adds no behaviour.
 */
public class NullReporter implements Marker {
}
