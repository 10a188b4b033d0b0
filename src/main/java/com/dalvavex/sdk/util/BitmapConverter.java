package com.dalvavex.sdk.util;

import android.graphics.Bitmap;

import java.nio.ByteBuffer;

/**
 * A picture's pixels as the engine reads them: RGBA, four bytes a pixel, row by row.
 */
public class BitmapConverter {
    public static byte[] toBytes(Bitmap bitmap) {
        ByteBuffer buffer = ByteBuffer.allocate(bitmap.getWidth() * bitmap.getHeight() * 4);
        bitmap.copyPixelsToBuffer(buffer);
        return buffer.array();
    }
}
