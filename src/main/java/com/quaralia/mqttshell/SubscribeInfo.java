package com.quaralia.mqttshell;

/**
 * Topics to subscribe to, each with its quality of service.
 */
public class SubscribeInfo {
    public final String[] topics;
    public final int[] qos;

    public SubscribeInfo(String[] topics, int[] qos) {
        this.topics = topics;
        this.qos = qos;
    }
}
