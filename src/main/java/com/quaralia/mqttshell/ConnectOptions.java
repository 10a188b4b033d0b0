/*
 * Holds the server URI, client id and Paho connection options that ShellClientImpl reads directly,
 * and the topics it subscribes to after each connect.
 */
package com.quaralia.mqttshell;

import org.eclipse.paho.client.mqttv3.MqttConnectOptions;

/**
 * Where and as whom to connect, and the topics to subscribe to once connected.
 */
public class ConnectOptions {
    final String serverUri;
    final String clientId;
    final MqttConnectOptions options = new MqttConnectOptions();
    SubscribeInfo subscribes;

    public ConnectOptions(String serverUri, String clientId, String userName, String password) {
        this.serverUri = serverUri;
        this.clientId = clientId;
        // A null user name or password is left unset rather than set to null.
        if (userName != null) {
            options.setUserName(userName);
        }
        if (password != null) {
            options.setPassword(password.toCharArray());
        }
    }

    public void setAutoReconnect(boolean autoReconnect) {
        // With this on, Paho reconnects by itself and ShellClientImpl subscribes again in
        // connectComplete.
        options.setAutomaticReconnect(autoReconnect);
    }

    public void setSubscribes(SubscribeInfo subscribes) {
        this.subscribes = subscribes;
    }
}
