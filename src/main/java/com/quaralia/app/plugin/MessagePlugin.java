/*
 * Handles the registerMqttPush call by starting MqttService with the broker URI, the login and the
 * bid guid taken from AppConfig, then answering with an empty object. Any other method, or args
 * that checkNotNull rejects, gets dataError instead.
 */
package com.quaralia.app.plugin;

import android.content.Context;
import android.content.Intent;

import com.google.gson.JsonObject;
import com.quaralia.app.vip.service.MqttService;
import com.quaralia.core.config.AppConfig;
import com.quaralia.core.net.NetCallback;
import com.quaralia.plugin.BasePlugin;

import java.util.Map;

/**
 * message.provider.serverOperation: registerMqttPush starts the push service on the broker and
 * for the bid guids that the platform config gives.
 */
public class MessagePlugin extends BasePlugin {
    @Override
    public void invoke(Context context, Map<String, String> args, NetCallback<JsonObject> callback) {
        // A false from checkNotNull short-circuits before args is read.
        if (!checkNotNull(args, callback) || !"registerMqttPush".equals(args.get("method"))) {
            dataError(callback);
            return;
        }
        context.startService(new Intent(context, MqttService.class).putExtra("biaodiguid", AppConfig.get("mqtt-biaodiguid"))
                .putExtra("uri", AppConfig.get("mqtt-uri")).putExtra("username", AppConfig.get("mqtt-username"))
                .putExtra("pwd", AppConfig.get("mqtt-pwd")));
        // The service is started whether or not a callback was given; only the reply is skipped
        // without one.
        if (callback != null) {
            callback.onResponse(new JsonObject());
        }
    }
}
