/*
 * Declares three message classes in the same pattern as the other proto classes. SessionGroup's
 * items and pending fields are typed o<SessionItem> and built from SessionItem.class. SessionInfo
 * and SessionItem have only fields created with empty-string or zero arguments.
 */
package com.tencent.qalsdk.proto;

import com.tencent.c.a.e;
import com.tencent.c.a.j;
import com.tencent.c.a.o;
import com.tencent.c.a.q;
import com.tencent.c.a.r;

public final class SessionProto {
    public static final class SessionGroup extends e<SessionProto.SessionGroup> {
        static final a_2 descriptor = a(new int[]{}, new String[]{}, new Object[]{},
                SessionProto.SessionGroup.class);

        public final r version = j.g(0);

        /**
         * SessionItem is declared further down in this class, and it can still be used here
         * because Java does not depend on the order of nested class declarations.
         */
        public final o<SessionProto.SessionItem> items = j.a(SessionProto.SessionItem.class);

        public final o<SessionProto.SessionItem> pending = j.a(SessionProto.SessionItem.class);
    }

    public static final class SessionInfo extends e<SessionProto.SessionInfo> {
        static final a_2 descriptor = a(new int[]{}, new String[]{}, new Object[]{},
                SessionProto.SessionInfo.class);

        public final r seq = j.g(0);

        public final q sessionKey = j.a("");

        public final q sessionId = j.a("");

        public final r status = j.g(0);

        public final r expire = j.g(0);

        public final q deviceId = j.a("");
    }

    public static final class SessionItem extends e<SessionProto.SessionItem> {
        static final a_2 descriptor = a(new int[]{}, new String[]{}, new Object[]{},
                SessionProto.SessionItem.class);

        public final q key = j.a("");

        public final r kind = j.g(0);

        public final r size = j.g(0);
    }
}
