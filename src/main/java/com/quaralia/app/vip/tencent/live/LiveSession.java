/*
 * Eagerly created singleton that holds a session state starting at -1, a position and a live id.
 */
package com.quaralia.app.vip.tencent.live;

/**
 * 一个直播session管理器
 */
public class LiveSession {

	private static final String TAG = "h";

	private static boolean debugMode = false;

	/**
	 * 默认是未知状态
	 */
	private int state = -1;
	private int position;
	/**
	 * liveId is never assigned in this class, so getLiveId returns null.
	 */
	private String liveId;

	public String getLiveId() {
		return liveId;
	}

	private static LiveSession instance = new LiveSession();

	/**
	 * 获取单例对象
	 */
	public static LiveSession getInstance() {
		return instance;
	}

	public int getState() {
		return state;
	}

	public int getPosition() {
		return position;
	}

	public void setPosition(int position) {
		this.position = position;
	}

	/**
	 * debugMode is static, so setting it through the instance changes the class-wide flag.
	 */
	public void setDebugMode(boolean mode) {
		debugMode = mode;
	}

}
