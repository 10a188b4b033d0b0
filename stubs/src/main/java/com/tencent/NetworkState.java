package com.tencent;

import com.tencent.imcore.ConnectionManager;

/**
 * Stand-in for the IM SDK's network state: connected while a connection to its server is; there
 * is no server here, so none is.
 */
public class NetworkState {
    private static final NetworkState INSTANCE = new NetworkState();

    public static NetworkState getInstance() {
        return INSTANCE;
    }

    public boolean isConnected() {
        return ConnectionManager.getInstance().getConnection("").isConnected();
    }
}
