package com.quaralia.stub;

import android.content.Context;

import com.google.gson.JsonObject;
import com.quaralia.core.net.NetCallback;
import com.quaralia.plugin.BasePlugin;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the IM module (qim.provider.*), another program the app calls through the plugin
 * manager: it records each call's arguments and answers with them.
 */
public class QimProviderStub extends BasePlugin {
    public static final List<Map<String, String>> CALLS = new ArrayList<>();

    @Override
    public void invoke(Context context, Map<String, String> args, NetCallback<JsonObject> callback) {
        if (!checkNotNull(args, callback)) {
            return;
        }
        CALLS.add(new HashMap<>(args));
        if (callback != null) {
            JsonObject answer = new JsonObject();
            for (Map.Entry<String, String> arg : args.entrySet()) {
                answer.addProperty(arg.getKey(), arg.getValue());
            }
            callback.onResponse(answer);
        }
    }
}
