package com.tencent.qalsdk.dispatch;

/**
 * A packet from a service: the request it answers (null for a push) and its data.
 */
final class PendingPacket {
    final Object key;
    final Object data;

    PendingPacket(Object key, Object data) {
        this.key = key;
        this.data = data;
    }
}
