package com.tencent.liteav.basicDR.datareport;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the data-report SDK (its report server cannot be had): events and logs go to
 * logcat, and there is no log config to fetch.
 */
public class TXDRApi {
    private static int appId;

    public static void init(Context context, int app) {
        appId = app;
    }

    public static void reportEvent(ReportEvent event) {
        Log.i("TXDRApi", appId + " event " + event.getEventId() + " " + event.getApp() + " " + event.getContent());
    }

    public static void reportLog(String product, String app, String identifier, String content) {
        Log.i("TXDRApi", product + "/" + app + "/" + identifier + ": " + content);
    }

    public static ReportResult fetchLogConfig(String id, String appId) {
        return null;
    }
}
