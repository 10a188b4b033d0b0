/*
 * Declares a header message class with one field created from j.g(0) and one from j.b of a shared
 * constant. ConfigEntry and LoginRecord embed it.
 */
package com.tencent.qalsdk.proto;

import com.tencent.c.a.e;
import com.tencent.c.a.g;
import com.tencent.c.a.j;
import com.tencent.c.a.r;

public final class CommonProto {
    public static final class Head extends e<Head> {
        static final a_2 descriptor = a(new int[]{}, new String[]{}, new Object[]{}, Head.class);

        public final r flags = j.g(0);

        public final g extras = j.b(com.tencent.c.a.a_2.a);
    }
}
