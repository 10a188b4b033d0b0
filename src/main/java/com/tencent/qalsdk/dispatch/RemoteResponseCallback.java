/*
 * Remote listener that forwards a response's bytes to a ByteCallback and ignores ack and status
 * events. CoreWrapper.isErrorHandled is given each failure first.
 */
package com.tencent.qalsdk.dispatch;

import android.os.RemoteException;

import com.tencent.qalsdk.ByteCallback;
import com.tencent.qalsdk.base.remote.FromServiceMsg;
import com.tencent.qalsdk.base.remote.IRemoteListener;
import com.tencent.qalsdk.base.remote.ToServiceMsg;

final class RemoteResponseCallback extends IRemoteListener.Stub {
    private CoreWrapper core;
    private ByteCallback callback;

    RemoteResponseCallback(CoreWrapper core, ByteCallback callback) {
        this.core = core;
        this.callback = callback;
    }


    @Override
    public final void onAck(FromServiceMsg fromServiceMsg)
            throws RemoteException {
    }


    @Override
    public final void onResponse(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg) {
        // When isErrorHandled returns true the response stops here, so onData only receives
        // responses that it lets through, as bytes from extractBytes.
        if (CoreWrapper.isErrorHandled(fromServiceMsg, this.callback))
            return;
        byte[] tmp = CoreWrapper.extractBytes(fromServiceMsg);
        this.callback.onData(tmp);
    }


    @Override
    public final void onStatus(FromServiceMsg fromServiceMsg)
            throws RemoteException {
    }
}
