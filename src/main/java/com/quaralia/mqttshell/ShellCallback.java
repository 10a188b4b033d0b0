package com.quaralia.mqttshell;

import org.eclipse.paho.client.mqttv3.MqttMessage;

/**
 * What an MQTT client reports: its connection, its subscriptions and the messages arrived.
 */
public interface ShellCallback {
    void onConnectStart();

    void onConnected();

    void onDisconnected();

    void onConnectionLost();

    void onReconnected();

    void onSubscribed(ShellToken token);

    void onUnsubscribed(ShellToken token);

    void onConnectFailed(Throwable cause);

    void onSubscribeFailed(Throwable cause);

    void onMessageArrived(String topic, MqttMessage message);
}
