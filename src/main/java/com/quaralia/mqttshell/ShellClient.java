package com.quaralia.mqttshell;

import org.eclipse.paho.client.mqttv3.MqttException;

/**
 * An MQTT client that subscribes to its topics itself once connected.
 */
public interface ShellClient {
    void connect() throws MqttException;

    boolean isConnected();

    void disconnect() throws MqttException;

    void close() throws MqttException;
}
