package com.quaralia.app.bean;

/**
 * One parameter a module is opened with.
 */
public class ParamBean {
    public String name;
    public String value;
}
