/*
 * Mutable per-login record whose identity getters read through the held user info and return an
 * empty string when it is null; the two concurrent maps are handed out directly by their getters,
 * so callers mutate the shared instances.
 */
package com.tencent.log;

import com.tencent.ByteCallback;
import com.tencent.UserInfo;
import com.tencent.openqq.OpenQqSession;

import java.util.concurrent.ConcurrentHashMap;

public class LoginSession {

    private boolean connected = false;

    private boolean enabled = false;

    private long timestamp = 0;

    /**
     * Starts at 0; only the value 2 counts as logged in.
     */
    private int loginState = 0;

    /**
     * Starts non-null, but the setter accepts null, which the identity getters guard against.
     */
    private UserInfo userInfo = new UserInfo();

    /**
     * Concurrent maps let several threads read and update these entries without external locking.
     */
    ConcurrentHashMap<String, OpenQqSession> sessions = new ConcurrentHashMap<String, OpenQqSession>();

    ConcurrentHashMap<String, ByteCallback<byte[]>> pendingCallbacks = new ConcurrentHashMap<String, ByteCallback<byte[]>>();
    
    public void setLoginState(int loginState)
    {
        // Logs the old state, then the new one.
        LogUtil.writeDebug("IMMsfUserInfo", 1, "update login state: "+this.loginState + "-->" + loginState+"|"+getDisplayName());
        this.loginState = loginState;
    }
    
    public void setTimestamp(long timestamp)
    {
    	this.timestamp = timestamp;
    }
    
    public void setUserInfo(UserInfo userInfo)
    {
    	this.userInfo = userInfo;
    }
    
    public void setEnabled(boolean enabled)
    {
    	this.enabled = enabled;
    }
    
    public boolean isLoggedIn()
    {
    	return this.loginState == 2;
    }
    
    public int getLoginState()
    {
    	return this.loginState;
    }
    
    public long getTimestamp()
    {
    	return this.timestamp;
    }
    
    public UserInfo getUserInfo()
    {
    	return this.userInfo;
    }
    
    public boolean isEnabled()
    {
    	return this.enabled;
    }
    
    /**
     * Null user info yields an empty string rather than a NullPointerException.
     */
    public String getUserIdentifier() {
		return userInfo != null ? userInfo.getUserIdentifier() : "";
	}
	
	public String getDisplayName() {
		return userInfo != null ? userInfo.getDisplayName() : "";
	}
	
	public String getSessionKey() {
		return userInfo != null ? userInfo.getSessionKey() : "";
	}
	
	public ConcurrentHashMap<String, OpenQqSession> getSessions() {
		return sessions;
	}
	
    public ConcurrentHashMap<String, ByteCallback<byte[]>> getPendingCallbacks() {
		return pendingCallbacks;
	}
}
