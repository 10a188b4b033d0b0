/*
 * A Marker implementation that declares no members of its own.
 */
package com.tencent.ilivesdk.stub;

import com.tencent.ilivesdk.api.Marker;

public class NullReporter implements Marker {
}
