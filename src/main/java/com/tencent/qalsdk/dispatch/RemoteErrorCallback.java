/*
 * Remote listener that reports a request's response to an ErrorCallback and ignores ack and status
 * events. A failed response becomes onError with the result code, error message and request id. A
 * successful one becomes onSuccess with the bytes from CoreWrapper.extractBytes.
 */
package com.tencent.qalsdk.dispatch;

import android.os.RemoteException;

import com.tencent.qalsdk.ErrorCallback;
import com.tencent.qalsdk.base.remote.FromServiceMsg;
import com.tencent.qalsdk.base.remote.IRemoteListener;
import com.tencent.qalsdk.base.remote.ToServiceMsg;
import com.tencent.qalsdk.util.LogUtil;

final class RemoteErrorCallback extends IRemoteListener.Stub {
    private ErrorCallback callback;

    /**
     * The core argument is not stored; only the callback is kept.
     */
    RemoteErrorCallback(CoreWrapper core, ErrorCallback callback) {
        this.callback = callback;
    }


    @Override
    public final void onAck(FromServiceMsg fromServiceMsg)
            throws RemoteException {
    }


    @Override
    public final void onResponse(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg) {
        if (!fromServiceMsg.isSuccess()) {
            String error = fromServiceMsg.getErrorMessage();

            if (this.callback != null) {
                // A missing request gives -1 as the sequence, both here and in onSuccess.
                int seq = (toServiceMsg != null) ?

                        toServiceMsg.getRequestId() : -1;
                this.callback.onError(fromServiceMsg.getResultCode(), error, seq);
            } else {

                // With no callback, a failure is only logged with its command and result code, and
                // a success is dropped without any trace.
                LogUtil.log("CoreWrapper", 1, "checkError cb null:" + fromServiceMsg.getRequestCmd() + ":" + fromServiceMsg.getResultCode());
            }

            return;
        }

        byte[] tmp = CoreWrapper.extractBytes(fromServiceMsg);
        if (this.callback != null) {
            this.callback.onSuccess(tmp, (toServiceMsg != null) ? toServiceMsg.getRequestId() : -1);
        }
    }


    @Override
    public final void onStatus(FromServiceMsg fromServiceMsg)
            throws RemoteException {
    }
}
