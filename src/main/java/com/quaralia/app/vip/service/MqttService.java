/*
 * Keeps one MQTT connection alive in a sticky Android service and forwards each arriving message
 * onto the default EventBus. onStartCommand builds connection options from the intent extras
 * through buildOptions, closes any disconnected client, then creates and connects a new
 * ShellClientImpl that reports back through the ShellCallback methods here. Of those callbacks
 * only onMessageArrived acts; the rest are empty. Arriving messages become a MessageEvent with
 * code 4099 carrying a map of topic and message text. onDestroy disconnects or closes the client
 * and drops the reference.
 */
package com.quaralia.app.vip.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;
import android.text.TextUtils;

import com.quaralia.core.application.AppLogoutManager;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.util.common.AppStateUtil;
import com.quaralia.core.util.common.UserSession;
import com.quaralia.core.util.screen.ScreenUtil;
import com.quaralia.mqttshell.ConnectOptions;
import com.quaralia.mqttshell.ShellCallback;
import com.quaralia.mqttshell.ShellClient;
import com.quaralia.mqttshell.ShellClientImpl;
import com.quaralia.mqttshell.ShellToken;
import com.quaralia.mqttshell.SubscribeInfo;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttMessage;

public class MqttService extends Service implements ShellCallback {
    ShellClient client;

    ConnectOptions connectOptions;

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            // A connected client is disconnected; a client that is not connected is closed
            // instead.
            if (client.isConnected()) {
                client.disconnect();
            }
            else {
                client.close();
            }
            this.client = null;
        }
        catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onConnectStart() {

    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onDisconnected() {

    }

    @Override
    public void onConnectionLost() {

    }

    @Override
    public void onReconnected() {

    }

    @Override
    public void onSubscribed(ShellToken token) {

    }

    @Override
    public void onUnsubscribed(ShellToken token) {

    }

    @Override
    public void onConnectFailed(Throwable cause) {

    }

    @Override
    public void onSubscribeFailed(Throwable cause) {

    }

    @Override
    public void onMessageArrived(String topic, MqttMessage message) {
        // Messages that arrive while the gate is false are dropped, not queued for later.
        if (shouldPostEvent()) {
            try {
                Map<String, Object> map = new HashMap<>();
                map.put("topic", topic);
                // Subscribers read the keys "topic" and "message"; the payload is turned into text
                // with MqttMessage.toString.
                map.put("message", message.toString());
                MessageEvent messageEvent = new MessageEvent(4099, map);
                org.greenrobot.eventbus.EventBus.getDefault().post(messageEvent);
            }
            catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * True only when AppStateUtil reports the app active and the user session is logged in.
     */
    private boolean shouldPostEvent() {
        return AppStateUtil.isActive(AppLogoutManager.getContext()) && UserSession.getInstance().isLoggedIn();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A new client is built only when none exists or the current one is disconnected, which is
        // closed first; a start command during a live connection ignores the new intent's extras.
        if (client == null || !client.isConnected()) {
            try {
                connectOptions = buildOptions(intent);
                // A null intent or a missing or empty guid extra gives null here, so no client is
                // built and any existing one is left untouched.
                if (connectOptions != null) {
                    if (client != null) {
                        client.close();
                    }
                    client = new ShellClientImpl(connectOptions, this);
                    client.connect();
                }
            }
            catch (MqttException e) {
                e.printStackTrace();
            }
        }
        // With START_STICKY the system may restart the service with a null intent, which
        // buildOptions turns into null, so nothing reconnects.
        return START_STICKY;
    }

    /**
     * Reads the extras biaodiguid, uri, username and pwd, and returns null unless the guid extra
     * is present and non-empty.
     */
    private ConnectOptions buildOptions(Intent intent) {
        ConnectOptions connectOptions;
        if (intent == null) {
            return null;
        }
        String bidGuid = intent.getStringExtra("biaodiguid");
        String uri = intent.getStringExtra("uri");
        String username = intent.getStringExtra("username");
        String pwd = intent.getStringExtra("pwd");

        if (TextUtils.isEmpty(bidGuid)) {
            return null;
        }

        // Example: "a;b" gives topics bidopeningapp_a and bidopeningapp_b, client id a_ plus the
        // device id, and QoS {1, 1}. A trailing ";" as in "a;" splits to one element, so the else
        // branch uses the whole string and the topic becomes bidopeningapp_a; with the semicolon.
        String[] bidGuids = bidGuid.split(";");
        String[] topics;
        if (bidGuids.length > 1) {
            topics = new String[bidGuids.length];
            for (int i = 0; i < bidGuids.length; i++) {
                topics[i] = "bidopeningapp_" + bidGuids[i];
            }
        }
        else {
            topics = new String[] {"bidopeningapp_" + bidGuid};
        }
        //client名
        String clientId = bidGuids[0] + "_" + ScreenUtil.getDeviceId(AppLogoutManager.getContext());

        // One QoS entry per topic, so both arrays have the same length as bidGuids.
        int[] qos = new int[bidGuids.length];
        for (int i = 0; i < bidGuids.length; i++) {
            //0,1,2 服务器传递消息的可靠程度 ，这里设置为1
            qos[i] = 1;
        }
        connectOptions = new ConnectOptions(uri, clientId, username, pwd);
        //设置自动重连
        connectOptions.setAutoReconnect(true);

        SubscribeInfo subscribes = new SubscribeInfo(topics, qos);

        connectOptions.setSubscribes(subscribes);

        return connectOptions;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
