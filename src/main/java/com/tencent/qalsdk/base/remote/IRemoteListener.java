package com.tencent.qalsdk.base.remote;

import android.os.Binder;
import android.os.RemoteException;

/**
 * What a service tells about a request: its receipt, its answer and its status.
 */
public interface IRemoteListener {
    void onAck(FromServiceMsg fromServiceMsg) throws RemoteException;

    void onResponse(ToServiceMsg toServiceMsg, FromServiceMsg fromServiceMsg);

    void onStatus(FromServiceMsg fromServiceMsg) throws RemoteException;

    abstract class Stub extends Binder implements IRemoteListener {
    }
}
