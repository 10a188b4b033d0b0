/*
 * Shared Observable that turns three live SDK callbacks into Event objects and sends them to every
 * registered observer. Each callback calls setChanged first, because Observable.notifyObservers
 * does nothing unless the changed flag is set. The type values 0, 1 and 2 tell observers which
 * callback fired.
 */
package com.quaralia.app.vip.tencent.live;

import com.tencent.ba;
import com.tencent.by;

import java.util.Observable;

/**
 * 直播有新的事件广播中心。
 */
public class LiveEventNotifier extends Observable implements com.tencent.livesdk.c_2.a_2 {

	private static volatile LiveEventNotifier instance;

	/**
	 * 基本事件封装
	 */
	public class Event {
		int type;
		String id;
		by info;
		Object payload;

		public Event(int type, String id, by info, Object payload) {
			this.type = type;
			this.id = id;
			this.info = info;
			this.payload = payload;
		}
	}

	private LiveEventNotifier() {
	}

	/**
	 * 获取一个共享的消息管理器
	 */
	public static LiveEventNotifier getInstance() {
		// Double-checked locking; the volatile field keeps other threads from seeing a half-built
		// instance.
		if (instance == null) {
			synchronized (LiveEventNotifier.class) {
				if (instance == null) {
					instance = new LiveEventNotifier();
				}
			}
		}
		return instance;
	}

	@Override
	public void a(com.tencent.livesdk.f sender, String userName, by info) {
		setChanged();
		notifyObservers(new Event(0, userName, info, sender));
	}

	@Override
	public void a(com.tencent.livesdk.b_2 sender, String userName, by info) {
		setChanged();
		notifyObservers(new Event(1, userName, info, sender));
	}

	@Override
	public void a(ba data) {
		setChanged();
		// This callback has no separate user name or info, so both are read from the data object.
		notifyObservers(new Event(2, data.e(), data.i(), data));
	}
}
