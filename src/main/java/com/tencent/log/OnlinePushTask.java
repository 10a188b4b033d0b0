/*
 * Runnable that logs an incoming online push and dispatches it through the dispatcher's core. When
 * the core connect state is 1 it first looks up a connection for the push's id and, if that
 * connection is not connected, defers dispatch by registering a retry task as the connection's
 * response listener.
 */
package com.tencent.log;

import android.text.TextUtils;

import com.tencent.AppRuntime;
import com.tencent.ErrorReporter;
import com.tencent.ExceptionFormatter;
import com.tencent.imcore.ConnectionHandle;
import com.tencent.imcore.ConnectionManager;

final class OnlinePushTask implements Runnable {

    final OnlinePushDispatcher handler;
    final String tag;
    final byte[] data;

    OnlinePushTask(OnlinePushDispatcher onlineDispatcher, String tag, byte[] data)
    {
        this.handler = onlineDispatcher;
        this.tag = tag;
        this.data = data;
    }

	@Override
	public final void run() {
        String id;
        // An empty or null tag falls back to the runtime's uin as the connection id.
        if (TextUtils.isEmpty(tag)) {
            id = AppRuntime.getInstance().getUin();
        }
        else
        {
            id = tag;
        }
        LogUtil.writeInfo("imsdk.IMMsfCoreProxy", 1, "RecvMsg|1-OnlinePush|Succ|cmd=im_open_push.msg_push, "+tag+"|"+id);
        if (handler.core.connectState == 1) {
	        try {
	        	ConnectionHandle conn = ConnectionManager.getInstance().getConnection(id);
				if (conn.isConnected()) {
	                handler.core.dispatchPush(tag, handler.cmd, data);
				}
				else {
					// defer the push until the listener fires
	                conn.setResponseListener(new MsfCore.ResponseListener(new PushRetryTask(OnlinePushTask.this,conn)));					
				}
			} catch (Throwable e) {
				// Failures are logged and reported if a reporter is set, and the push is not
				// dispatched.
				String report = ExceptionFormatter.format(e);
				LogUtil.writeError("imsdk.IMMsfCoreProxy", 1, report);
				ErrorReporter errorReporter = AppRuntime.getInstance().getErrorReporter();
				if(errorReporter != null)
					errorReporter.report(report);
			}
        }
        else {
            handler.core.dispatchPush(tag, handler.cmd, data);
        }
	}

}
