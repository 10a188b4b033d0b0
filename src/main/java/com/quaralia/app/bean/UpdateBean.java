package com.quaralia.app.bean;

/**
 * The newest version the platform offers: its name, note, whether it must be installed (1), and
 * where the package is.
 */
public class UpdateBean {
    public String versionname;
    public String message;
    public int must;
    public String url;
}
