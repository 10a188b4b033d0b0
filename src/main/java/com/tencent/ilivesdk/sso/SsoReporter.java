/*
 * Forwards analytics events and log lines to the TXDR reporting API, and filters log lines by a
 * per-product level threshold. init() must run first: it loads the thresholds saved in shared
 * preferences into the levels map and sends IM SDK log callbacks into reportEvent. putProperty
 * starts a background fetch of fresh thresholds unless the same config id was synced within the
 * last twelve hours. That fetch replaces the levels map and saves the new values for the next
 * init().
 */
package com.tencent.ilivesdk.sso;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.tencent.IMLogDelegate;
import com.tencent.TIMManager;
import com.tencent.ilivesdk.api.ReportApi;
import com.tencent.ilivesdk.common.DeviceEvents;
import com.tencent.ilivesdk.common.Logger;
import com.tencent.ilivesdk.common.Logger.EventType;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.ILiveUtils;
import com.tencent.liteav.basicDR.datareport.TXDRApi;
import com.tencent.liteav.basicDR.datareport.ReportEvent;
import com.tencent.liteav.basicDR.datareport.ReportResult;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

public class SsoReporter implements ReportApi {
    private SharedPreferences prefs;
    private long lastSyncTime;
    /**
     * 12 * 3600 = 43200 seconds, which is twelve hours between syncs of the same config id.
     */
    private int syncIntervalSec = 12 * 3600;
    private String configId = "";
    private String appId;
    /**
     * Maps a product name to its threshold level. Products not in the map fall back to OFF. The
     * sync thread swaps in a new map instead of changing this one.
     */
    private HashMap<String, Logger.EventType> levels =  new HashMap<String, Logger.EventType>();

    @Override
    public void init() {
        Logger.debug("SSOSDKReport","init->enter");
        TXDRApi.init(ILiveSDK.getInstance().getContext(),ILiveSDK.getInstance().getAppId());
        prefs = ILiveSDK.getInstance().getContext().getSharedPreferences("ilivesdk_report", Context.MODE_PRIVATE);
        lastSyncTime = prefs.getLong("update", 0);
        configId = prefs.getString("id","");
        String savedConfig =  prefs.getString("config", "");
        if(!TextUtils.isEmpty(savedConfig)){
            // The saved format is "product:level" pairs joined by "-". For example,
            // "IMSDK:warn-app:info-" gives IMSDK→WARN and app→INFO. The trailing dash adds no
            // entry because split drops trailing empty strings.
            String[] config = savedConfig.split("-");
            for (int i = 0 ;i<config.length;i++) {
                String[] section = config[i].split(":");
                levels.put(section[0],parseLevel(section[1]));
            }
        }
        TIMManager.getInstance().setIMLogDelegate(new IMLogDelegate() {
            @Override
            public void onLog(int level, String tag, String message) {
                // IM log levels 1 to 4 map to ERROR, WARN, INFO and DEBUG, and any other level is
                // dropped. The content is sent as "tag|message".
                switch (level){
                    case 1:
                        reportEvent("IMSDK",TIMManager.getInstance().getAppName(), Logger.EventType.ERROR,tag+"|"+message);
                        break;
                    case 2:
                        reportEvent("IMSDK",TIMManager.getInstance().getAppName(), Logger.EventType.WARN,tag+"|"+message);
                        break;
                    case 3:
                        reportEvent("IMSDK",TIMManager.getInstance().getAppName(), Logger.EventType.INFO,tag+"|"+message);
                        break;
                    case 4:
                        reportEvent("IMSDK",TIMManager.getInstance().getAppName(), Logger.EventType.DEBUG,tag+"|"+message);
                        break;
                }
            }
        });

    }

    @Override
    public void putProperty(String name, String value) {
        long curTime = ILiveUtils.currentTimeSeconds();
        // Skips only when the same id was synced recently, and a different id always starts a
        // fetch. For example, with last=1000 and cur=40000, 39000 < 43200, so the call is ignored.
        if(configId.equals(name)&&curTime-lastSyncTime<syncIntervalSec){
            Logger.info("SSOSDKReport", "syncConfig->ignore"
                    , new Logger.LogBuilder().put("cur", curTime).put("last", lastSyncTime)
            );
            return;
        }else {
            configId = name;
            appId = value;
            // The fetch runs on a new thread, so the caller does not wait for it.
            new Thread(syncTask).start();
        }

    }

    @Override
    public void report(ReportEvent event) {
        // The identifier is always overwritten with the device identifier, while the version is
        // filled in only when it is empty.
        event.setIdentifier(DeviceEvents.getInstance().getIdentifier());
        if(TextUtils.isEmpty(event.getVersion())){
            event.setVersion(ILiveSDK.getInstance().getVersion());
        }
        Log.v("SSOSDKReport","reportEvent->enter eventid:"+ event.getEventId()+", version: "+event.getVersion());
        TXDRApi.reportEvent(fillDefaults(event));
    }

    @Override
    public void reportEvent(String product, String app, Logger.EventType logType, String content) {
        // Starts from OFF, which stays the threshold for any product missing from levels.
        Logger.EventType config = EventType.OFF;
        if(levels.containsKey(product)){
            config = levels.get(product);
        }
        // Returns early only when all three arguments are null.
        if(product == null && app == null && content==null){
            return;
        }
        // Only levels within the configured threshold for this product are sent
        if(logType.ordinal()<=config.ordinal()){
            TXDRApi.reportLog(product,app, DeviceEvents.getInstance().getIdentifier(),content);
        }
    }
    private Runnable syncTask = new Thread(){
        @Override
        public void run() {
            // Copies configId so that a putProperty call made during the fetch can be detected
            // afterwards.
            String id = new String(configId);
            ReportResult result = TXDRApi.fetchLogConfig(id,new String(appId));
            // A newer config id was requested meanwhile; drop this result
            if(!id.equals(configId)){
                Logger.warn("SSOSDKReport", "getLogConfig->ignore"
                        , new Logger.LogBuilder().put("reqId", id).put("id", configId)
                );
                return;
            }
            // If the result or its levels is null, this empty map still replaces levels and
            // removes every threshold, and nothing is saved.
            HashMap localConfig = new HashMap<>();
            String configStr = "";
            if(result!=null&&result.levels!=null){
                Iterator<Map.Entry<String,String>> it = result.levels.entrySet().iterator();
                while (it.hasNext()){
                    Map.Entry<String,String> item = it.next();
                    localConfig.put(item.getKey(),parseLevel(item.getValue()));
                    configStr += item.getKey()+":"+item.getValue()+"-";
                }
                //save data
                SharedPreferences.Editor edit = prefs.edit();
                // lastSyncTime advances only when a result with levels arrives, so an empty fetch
                // does not start the twelve-hour wait.
                edit.putLong("update", lastSyncTime = ILiveUtils.currentTimeSeconds());
                edit.putString("id", id);
                edit.putString("config",configStr);
                edit.commit();
            }
            levels = localConfig;
            Logger.info("SSOSDKReport", "getLogConfig"
                    , new Logger.LogBuilder().put("data", configStr)
            );
        }
    };
    private Logger.EventType parseLevel(String level){
        // Matching ignores case, and any unrecognised string maps to OFF.
        if(level.equalsIgnoreCase("debug")){
            return EventType.DEBUG;
        }else if(level.equalsIgnoreCase("info")){
            return EventType.INFO;
        }else if(level.equalsIgnoreCase("warn")){
            return EventType.WARN;
        }else if(level.equalsIgnoreCase("error")){
            return EventType.ERROR;
        }else {
            return EventType.OFF;
        }

    }
    /**
     * Replaces null version, app, content and identifier with empty strings before the event goes
     * to TXDRApi.
     */
    private ReportEvent fillDefaults(ReportEvent e){
        if(e.getVersion() == null){
            e.setVersion("");
        }
        if(e.getApp() == null){
            e.setApp("");
        }
        if(e.getContent() == null){
            e.setContent("");
        }
        if(e.getIdentifier() == null){
            e.setIdentifier("");
        }
        return e;
    }
}
