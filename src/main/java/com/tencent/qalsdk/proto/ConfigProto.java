/*
 * Declares two message classes built the same way as the other proto classes here: each has a
 * static descriptor made from empty arrays and public fields created with default arguments.
 */
package com.tencent.qalsdk.proto;

import com.tencent.c.a.e;
import com.tencent.c.a.g;
import com.tencent.c.a.j;
import com.tencent.c.a.q;
import com.tencent.c.a.r;
import com.tencent.c.a.s;

public final class ConfigProto {
    public static final class ConfigEntry extends e<ConfigProto.ConfigEntry> {
        static final a_2 descriptor = a(new int[]{}, new String[]{}, new Object[]{},
                ConfigProto.ConfigEntry.class);

        public final q host = j.a("");

        /**
         * interval and ttl are the only numeric fields of ConfigEntry created with nonzero
         * arguments, 300 and 3600.
         */
        public final r interval = j.g(300);

        public final q path = j.a("");

        public final r retries = j.g(0);

        public final r ttl = j.g(3600);

        /**
         * header is the one field here that is not final, so it can be replaced with another Head
         * instance.
         */
        public CommonProto.Head header = new CommonProto.Head();
    }

    public static final class ConfigBody extends e<ConfigProto.ConfigBody> {
        static final a_2 descriptor = a(new int[]{}, new String[]{}, new Object[]{},
                ConfigProto.ConfigBody.class);

        /**
         * type is created with 11, while every other numeric field of ConfigBody, including
         * timestamp, gets 0.
         */
        public final r type = j.g(11);

        public final g payload = j.b(com.tencent.c.a.a_2.a);

        public final q scheme = j.a("");

        public final q domain = j.a("");

        public final q url = j.a("");

        public final q ip = j.a("");

        public final r port = j.g(0);

        public final s timestamp = j.a(0L);

        public final g signature = j.b(com.tencent.c.a.a_2.a);

        public final r code = j.g(0);

        public final r retCode = j.g(0);

        public final q message = j.a("");
    }
}
