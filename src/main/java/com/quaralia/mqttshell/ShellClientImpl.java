/*
 * Wraps a Paho MqttAsyncClient that keeps its state in memory, and reports each connection,
 * subscription and message event to the ShellCallback. The constructor makes this class the
 * client's callback, which is how connectComplete, connectionLost and messageArrived reach it.
 * connect only starts the attempt, and its result arrives later through the action listener.
 * Subscribing happens in connectComplete because Paho calls it after the first connect and after
 * each automatic reconnect.
 */
package com.quaralia.mqttshell;

import org.eclipse.paho.client.mqttv3.IMqttActionListener;
import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;
import org.eclipse.paho.client.mqttv3.IMqttToken;
import org.eclipse.paho.client.mqttv3.MqttAsyncClient;
import org.eclipse.paho.client.mqttv3.MqttCallbackExtended;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;

/**
 * The MQTT client on Paho: it connects with the options, subscribes to their topics after
 * connecting and again after each automatic reconnect, and reports all to the callback.
 */
public class ShellClientImpl implements ShellClient, MqttCallbackExtended {
    private final ConnectOptions options;
    private final ShellCallback callback;
    private final MqttAsyncClient client;

    public ShellClientImpl(ConnectOptions options, ShellCallback callback) throws MqttException {
        this.options = options;
        this.callback = callback;
        client = new MqttAsyncClient(options.serverUri, options.clientId, new MemoryPersistence());
        // This is set before any connect, so the first connectComplete is not missed.
        client.setCallback(this);
    }

    @Override
    public void connect() throws MqttException {
        callback.onConnectStart();
        client.connect(options.options, null, new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken token) {
                callback.onConnected();
            }

            @Override
            public void onFailure(IMqttToken token, Throwable cause) {
                callback.onConnectFailed(cause);
            }
        });
    }

    /** Connected, at first or again: the topics are subscribed to. */
    @Override
    public void connectComplete(boolean reconnect, String serverURI) {
        // reconnect is true only for Paho's automatic reconnects, so a first connect reports just
        // onConnected.
        if (reconnect) {
            callback.onReconnected();
        }
        // Without SubscribeInfo the connection stays up with no topics.
        if (options.subscribes == null) {
            return;
        }
        try {
            // topics and qos are parallel arrays, with one QoS per topic at the same index.
            client.subscribe(options.subscribes.topics, options.subscribes.qos, null, new IMqttActionListener() {
                @Override
                public void onSuccess(IMqttToken token) {
                    callback.onSubscribed(new ShellToken(token));
                }

                @Override
                public void onFailure(IMqttToken token, Throwable cause) {
                    callback.onSubscribeFailed(cause);
                }
            });
        } catch (MqttException e) {
            // A subscribe refused at once is reported the same way as one that fails later.
            callback.onSubscribeFailed(e);
        }
    }

    @Override
    public boolean isConnected() {
        return client.isConnected();
    }

    @Override
    public void disconnect() throws MqttException {
        client.disconnect(null, new IMqttActionListener() {
            @Override
            public void onSuccess(IMqttToken token) {
                callback.onDisconnected();
            }

            @Override
            public void onFailure(IMqttToken token, Throwable cause) {
                // Failure also reports onDisconnected, so the caller gets one end event either
                // way.
                callback.onDisconnected();
            }
        });
    }

    @Override
    public void close() throws MqttException {
        client.close();
    }

    @Override
    public void connectionLost(Throwable cause) {
        callback.onConnectionLost();
    }

    @Override
    public void messageArrived(String topic, MqttMessage message) {
        callback.onMessageArrived(topic, message);
    }

    /**
     * Nothing in this class publishes, so there is no delivery to report.
     */
    @Override
    public void deliveryComplete(IMqttDeliveryToken token) {
    }
}
