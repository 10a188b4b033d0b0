package com.tencent.livesdk;

import com.tencent.ba;
import com.tencent.by;

/**
 * Stand-in for the live SDK's event listener holder (obfuscated names kept).
 */
public class c_2 {
    /** Who hears the SDK's member and message events. */
    public interface a_2 {
        void a(f sender, String userName, by info);

        void a(b_2 sender, String userName, by info);

        void a(ba message);
    }

    private a_2 listener;

    public void a(a_2 listener) {
        this.listener = listener;
    }
}
