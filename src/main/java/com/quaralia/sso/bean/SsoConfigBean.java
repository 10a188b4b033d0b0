package com.quaralia.sso.bean;

/**
 * Where and as whom the app signs in to the platform's OAuth server.
 */
public class SsoConfigBean {
    public String oauthresturl;
    public String oauthclientid;
    public String oauthclientsecret;
    public String oauthscope;
}
