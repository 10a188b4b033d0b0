package com.tencent.imcore;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the IM SDK's connections, one an account.
 */
public class ConnectionManager {
    private static final ConnectionManager INSTANCE = new ConnectionManager();
    private final Map<String, ConnectionHandle> connections = new ConcurrentHashMap<>();

    public static ConnectionManager getInstance() {
        return INSTANCE;
    }

    public ConnectionHandle getConnection(String id) {
        ConnectionHandle handle = connections.get(id);
        if (handle == null) {
            handle = new ConnectionHandle();
            connections.put(id, handle);
        }
        return handle;
    }
}
