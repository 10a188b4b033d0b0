/*
 * Holds a byte array handed to package_virefy; verifyLicense reads only the call's return code.
 */
package com.veldevia.so.model;

public class VerifyData {
    public byte[] data = null;
}
