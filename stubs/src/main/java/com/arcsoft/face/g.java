package com.arcsoft.face;

/**
 * Stand-in for the face engine's version info (obfuscated name kept).
 */
public class g {
    String version = "";

    @Override
    public String toString() {
        return version;
    }
}
