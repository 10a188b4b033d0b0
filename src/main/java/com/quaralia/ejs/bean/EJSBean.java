package com.quaralia.ejs.bean;

/**
 * A web page to show.
 */
public class EJSBean {
    public String pageUrl;

    public EJSBean(String pageUrl) {
        this.pageUrl = pageUrl;
    }
}
