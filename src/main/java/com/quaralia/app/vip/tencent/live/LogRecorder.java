package com.quaralia.app.vip.tencent.live;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Keeps the live room's log lines, each as "level/tag: msg", followed by the throwable when
 * there is one.
 */
public class LogRecorder {
    public static final List<String> LINES = Collections.synchronizedList(new ArrayList<String>());

    public static void record(String level, String tag, String msg, Throwable throwable) {
        LINES.add(level + "/" + tag + ": " + msg + (throwable == null ? "" : " " + throwable));
    }
}
