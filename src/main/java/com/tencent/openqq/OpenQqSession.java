package com.tencent.openqq;

import java.util.ArrayList;
import java.util.List;

/**
 * An open-QQ session: the packet bodies delivered to it.
 */
public class OpenQqSession {
    final List<byte[]> delivered = new ArrayList<>();

    public void deliver(byte[] body) {
        delivered.add(body);
    }
}
