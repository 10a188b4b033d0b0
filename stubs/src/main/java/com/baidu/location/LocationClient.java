/*
 * Posts, on start, one result whose address comes from baidu-location.properties (null if the file
 * or key is missing), unlike Baidu's client, which locates the device.
 */
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Stand-in for Baidu's location client: no
 * device or location service is here, so a start reports, on the main thread, the place given
 * as "address" in the setting baidu-location.properties.
 */
public class LocationClient {
    private final Handler main = new Handler(Looper.getMainLooper());
    private BDAbstractLocationListener listener;
    private LocationClientOption option = new LocationClientOption();
    private boolean started;

    public LocationClient(Context context) {
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option;
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        this.listener = listener;
    }

    public void start() {
        started = true;
        final BDLocation location = new BDLocation(option.needAddress ? setting() : null);
        main.post(() -> {
            if (started && listener != null) {
                listener.onReceiveLocation(location);
            }
        });
    }

    public void stop() {
        started = false;
    }

    private static String setting() {
        Properties properties = new Properties();
        try (InputStream in = LocationClient.class.getResourceAsStream("/baidu-location.properties")) {
            properties.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        } catch (IOException | NullPointerException e) {
            return null;
        }
        return properties.getProperty("address");
    }
}
