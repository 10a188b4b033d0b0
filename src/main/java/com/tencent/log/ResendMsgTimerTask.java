/*
 * Timer task that resends a still-pending message by key and records the new sequence number
 * against that key in the manager's map.
 */
package com.tencent.log;

import com.tencent.qalsdk.MsgSender;

import java.util.TimerTask;

final class ResendMsgTimerTask extends TimerTask {

	private ResendManager manager;

	private long msgKey;

	ResendMsgTimerTask(ResendManager manager, long msgKey) {
		this.manager = manager;
		this.msgKey = msgKey;
	}

	@Override
	public final void run() {
		// If the key was removed before the timer fired, nothing is sent.
		if (manager.pendingMsgs.containsKey(msgKey)) {
			ResendManager.Entry entry = manager.pendingMsgs.get(msgKey);
			// resend through qalsdk and map the new sequence back to the message key
			long qalMsgSeq = MsgSender.getInstance().sendMsg(entry.cmd, entry.uin, entry.payload,
					entry.extra, entry.flags, true);
			manager.seqToKey.put(qalMsgSeq, msgKey);
			LogUtil.writeInfo(ResendManager.TAG, 1,
					"resend msg request, qalSeq:" + qalMsgSeq + "|" + entry.toString());
		}
	}
}
