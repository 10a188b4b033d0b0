package com.tencent.imcore;

import com.tencent.log.MsfCore;

/**
 * Stand-in for the IM SDK's connection to its server, which cannot be had: never connected, and
 * a send fails; a response listener is kept.
 */
public class ConnectionHandle {
    MsfCore.ResponseListener listener;

    public boolean isConnected() {
        return false;
    }

    public void setResponseListener(MsfCore.ResponseListener listener) {
        this.listener = listener;
    }

    public int send(byte[] data) {
        return -1;
    }
}
