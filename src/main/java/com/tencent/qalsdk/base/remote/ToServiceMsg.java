/*
 * Carries one request to a service. The command, request id, account and body are fixed when the
 * message is built. The listener is the only mutable field and starts null.
 * CoreWrapper.handleResponse delivers nothing for a message without a listener and returns false,
 * so setListener has to be called before the message is dispatched.
 */
package com.tencent.qalsdk.base.remote;

/**
 * A request to a service: its command, sequence, account and body, and who hears its answer.
 */
public class ToServiceMsg {
    private final String serviceCmd;
    private final int requestId;
    private final String uin;
    private final byte[] body;
    private IRemoteListener listener;

    public ToServiceMsg(String serviceCmd, int requestId, String uin, byte[] body) {
        this.serviceCmd = serviceCmd;
        this.requestId = requestId;
        this.uin = uin;
        this.body = body;
    }

    public String getServiceCmd() {
        return serviceCmd;
    }

    public int getRequestId() {
        return requestId;
    }

    public String getUin() {
        return uin;
    }

    public byte[] getBody() {
        return body;
    }

    public IRemoteListener getListener() {
        return listener;
    }

    public void setListener(IRemoteListener listener) {
        this.listener = listener;
    }
}
