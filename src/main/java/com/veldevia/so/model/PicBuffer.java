/*
 * Holds a byte array, null at start, handed to getPicDataArray through getPicData.
 */
package com.veldevia.so.model;

public class PicBuffer {
    public byte[] data = null;
}
