/*
 * Each test checks the push path end to end. It starts an in-memory Moquette broker on a free
 * local port and points the app's MQTT settings at it. It then drives MqttService either through
 * the message plugin or by building the service directly from an Intent. Messages that reach the
 * default EventBus are collected in a synchronized list, because the MQTT client delivers them on
 * its own thread. The tests cover delivery only while logged in, client teardown on destroy,
 * replacing a client that never connected, and an empty guid list. registered() relies on the URI
 * and guids that setUp has already stored.
 */
package com.quaralia.app.vip.service;

import android.content.Intent;

import com.quaralia.app.Wait;
import com.quaralia.core.config.AppConfig;
import com.quaralia.core.receiver.MessageEvent;
import com.quaralia.core.util.common.UserSession;
import com.quaralia.mqttshell.ShellClient;
import com.quaralia.plugin.manager.PluginManager;

import org.eclipse.paho.client.mqttv3.MqttClient;
import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.persist.MemoryPersistence;
import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.util.ReflectionHelpers;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;

import io.moquette.broker.Server;
import io.moquette.broker.config.MemoryConfig;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

/** Push messages: the message plugin starts the service, which takes a real broker's messages to the EventBus. */
@RunWith(RobolectricTestRunner.class)
public class MqttServiceTest {
    /**
     * One broker per test instance: setUp starts it and tearDown stops it, so each test gets a
     * fresh server.
     */
    private final Server broker = new Server();
    /**
     * The list is synchronized because EventBus posts from the MQTT callback thread while the test
     * thread reads and clears it.
     */
    private final List<MessageEvent> events = Collections.synchronizedList(new ArrayList<MessageEvent>());
    private String uri;

    @Before
    public void setUp() throws Exception {
        // Binding port 0 lets the OS pick a free port, and the socket closes again so the broker
        // can bind that same number.
        int port;
        try (ServerSocket free = new ServerSocket(0)) {
            port = free.getLocalPort();
        }
        Properties config = new Properties();
        config.setProperty("host", "127.0.0.1");
        config.setProperty("port", String.valueOf(port));
        config.setProperty("allow_anonymous", "true");
        // With persistence turned off, the broker keeps its state in memory only.
        config.setProperty("persistence_enabled", "false");
        broker.startServer(new MemoryConfig(config));
        uri = "tcp://127.0.0.1:" + port;
        AppConfig.set("mqtt-uri", uri);
        // This sets two guids separated by a semicolon; registered() checks that the plugin passes
        // the string unchanged in the biaodiguid extra.
        AppConfig.set("mqtt-biaodiguid", "b-0001;b-0002");
        UserSession.getInstance().setLoginState(true);
        // Registering here and unregistering in tearDown limits event collection to the lifetime
        // of this test.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        broker.stopServer();
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event);
    }

    /**
     * Starts the service the way the app does: it invokes the message plugin's serverOperation
     * with method registerMqttPush, then takes the started Intent from the application shadow. It
     * runs that Intent through create and startCommand and returns only after the service's client
     * reports a connection.
     */
    private ServiceController<MqttService> registered() {
        HashMap<String, String> args = new HashMap<>();
        args.put("method", "registerMqttPush");
        PluginManager.getInstance().invoke(RuntimeEnvironment.getApplication(), "message.provider.serverOperation", args, null);
        Intent start = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals("b-0001;b-0002", start.getStringExtra("biaodiguid"));
        ServiceController<MqttService> service = Robolectric.buildService(MqttService.class, start).create().startCommand(0, 1);
        Wait.until(() -> service.get().client.isConnected());
        return service;
    }

    /**
     * Publishes one QoS 1, non-retained message through a short-lived client with in-memory
     * persistence; the client id is fixed, so calls must not overlap.
     */
    private void publish(String topic, String text) throws Exception {
        MqttClient publisher = new MqttClient(uri, "publisher", new MemoryPersistence());
        publisher.connect();
        publisher.publish(topic, text.getBytes("UTF-8"), 1, false);
        publisher.disconnect();
    }

    @Test
    public void messageOnAGuidTopicReachesTheEventBusWhileLoggedIn() throws Exception {
        ServiceController<MqttService> service = registered();
        // Publishing is repeated inside the wait until an event arrives, so a message sent before
        // the service's subscription is active does not stall the test.
        Wait.until(() -> {
            try {
                publish("bidopeningapp_b-0002", "开标");
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
            return !events.isEmpty();
        });
        MessageEvent event = events.get(0);
        assertEquals(4099, event.type);
        // The event data holds the topic, which is bidopeningapp_ followed by one of the guids,
        // and the message decoded from UTF-8.
        assertEquals("bidopeningapp_b-0002 开标", event.data.get("topic") + " " + event.data.get("message"));

        // After logout, messages on either guid topic must produce no event; the fixed sleep gives
        // the client time to deliver anything before the count is checked.
        UserSession.getInstance().setLoginState(false);
        events.clear();
        publish("bidopeningapp_b-0001", "not shown");
        publish("bidopeningapp_b-0002", "not shown");
        Thread.sleep(300);
        assertEquals(0, events.size());

        // Keeps a reference to the client, because after destroy the service's client field reads
        // null, as the last assertion checks.
        ShellClient client = service.get().client;
        service.destroy();
        Wait.until(() -> !client.isConnected());
        assertNull(service.get().client);
    }

    @Test
    public void aStartWhileDisconnectedClosesTheOldClient() throws Exception {
        // Port 1 on localhost refuses the connection, so the first client stays disconnected.
        Intent start = new Intent().putExtra("biaodiguid", "b-0001").putExtra("uri", "tcp://127.0.0.1:1");
        ServiceController<MqttService> service = Robolectric.buildService(MqttService.class, start).create().startCommand(0, 1);
        ShellClient old = service.get().client;
        Thread.sleep(1000); // its connection is refused
        // A second start with the broker's URI must leave a connected client, and the old client
        // must be closed: its connect then fails with REASON_CODE_CLIENT_CLOSED.
        service.withIntent(start.putExtra("uri", uri)).startCommand(0, 2);
        Wait.until(() -> service.get().client.isConnected());
        assertEquals(MqttException.REASON_CODE_CLIENT_CLOSED, assertThrows(MqttException.class, old::connect).getReasonCode());
        service.destroy();
    }

    @Test
    public void noGuidStartsNoClient() {
        // An empty biaodiguid extra leaves the service with neither a client nor connect options.
        ServiceController<MqttService> service = Robolectric.buildService(MqttService.class,
                new Intent().putExtra("biaodiguid", "").putExtra("uri", uri)).create().startCommand(0, 1);
        assertNull(service.get().client);
        assertFalse(ReflectionHelpers.getField(service.get(), "connectOptions") != null);
    }
}
