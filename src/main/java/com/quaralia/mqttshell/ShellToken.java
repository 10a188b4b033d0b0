package com.quaralia.mqttshell;

import org.eclipse.paho.client.mqttv3.IMqttToken;

/**
 * The token of a finished MQTT action.
 */
public class ShellToken {
    public final IMqttToken token;

    public ShellToken(IMqttToken token) {
        this.token = token;
    }
}
