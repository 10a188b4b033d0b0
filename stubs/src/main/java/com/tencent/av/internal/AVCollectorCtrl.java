package com.tencent.av.internal;

import java.util.HashSet;
import java.util.Set;

/**
 * Stand-in for the AV SDK's quality collection (obfuscated members kept): it keeps who collects.
 */
public class AVCollectorCtrl {
    private static final AVCollectorCtrl INSTANCE = new AVCollectorCtrl();
    private final Set<a_2> collectors = new HashSet<>();

    /** A collector of AV quality. */
    public interface a_2 {
    }

    public static AVCollectorCtrl a() {
        return INSTANCE;
    }

    public void a(boolean start, a_2 collector) {
        if (start) {
            collectors.add(collector);
        } else {
            collectors.remove(collector);
        }
    }
}
