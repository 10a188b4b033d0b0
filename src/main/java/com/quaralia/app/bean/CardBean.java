package com.quaralia.app.bean;

/**
 * A card of the module tab: a web page (pageurl) or a native card (nativetag "module").
 */
public class CardBean {
    public String id;
    public String nativetag;
    public String pageurl;
    public String title;
    public String iconurl;
    public String heightunit;
}
