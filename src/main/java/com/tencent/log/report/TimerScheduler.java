/*
 * Keeps one daemon Timer per string key so that periodic tasks such as AppHelloTask can be
 * scheduled and later cancelled by key. scheduleTimer and cancelTimer share the key map.
 */
package com.tencent.log.report;

import android.text.TextUtils;

import com.tencent.log.LogUtil;
import com.tencent.log.RequestSender;
import com.tencent.openqq.proto.cache.AppHelloProto;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

public class TimerScheduler {
    static final String TAG = "a";

    private TimerScheduler() {
    }

    public static TimerScheduler getInstance() {
        return InstanceHolder.instance;
    }

    private Map<String, Timer> timers = new HashMap<String, Timer>();


    public void cancelTimer(String key) {
        if (TextUtils.isEmpty(key)) {
            return;
        }

        Timer timer = timers.get(key);
        if (timer != null) {
            LogUtil.info(TAG, 1, "cancel timer: " + key);
            // Cancelling the Timer stops every task scheduled under this key. Removing the entry
            // matters because a cancelled Timer rejects new tasks, so the next scheduleTimer
            // builds a fresh one.
            timer.cancel();
            timers.remove(key);
        }
    }

    public void scheduleTimer(String key, TimerTask task, long delay, long interval) {
        if (TextUtils.isEmpty(key) || task == null) {
            return;
        }

        Timer timer = timers.get(key);

        if (timer == null) {
            // Uses a daemon thread, so a pending timer does not keep the JVM alive.
            timer = new Timer(true);
            timers.put(key, timer);
        }

        LogUtil.info(TAG, 1, "schedule timer: " + key + "|" + task.getClass().getSimpleName() + "|" + interval);
        // Repeats with fixed delay. A repeat key adds another task to the same Timer, and Timer
        // throws if interval is not positive.
        timer.schedule(task, delay, interval);
    }

    private static final class InstanceHolder {
        static TimerScheduler instance = new TimerScheduler();
    }

    public static class AppHelloTask extends TimerTask {
        private String account;

        public AppHelloTask(String account) {
            this.account = account;
        }

        /**
         * Each run sends a hello with platform 1 for the stored account, and AppHelloCallback logs
         * the result.
         */
        @Override
        public void run() {
            AppHelloProto.Request request = new AppHelloProto.Request();
            request.platform.set(1);

            RequestSender.getInstance().send(account, "im_open_status.stat_app_hello", request.toByteArray(), new AppHelloCallback(this));
        }
    }
}
