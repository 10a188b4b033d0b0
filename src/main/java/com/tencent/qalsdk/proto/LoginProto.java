/*
 * Declares a login request message and a login record message in the same pattern as the other
 * proto classes: a static descriptor built from empty arrays, plus public fields created by j
 * factory calls with default arguments.
 */
package com.tencent.qalsdk.proto;

import com.tencent.c.a.e;
import com.tencent.c.a.g;
import com.tencent.c.a.j;
import com.tencent.c.a.q;
import com.tencent.c.a.r;
import com.tencent.c.a.s;

public final class LoginProto {
    public static final class LoginRequest extends e<LoginProto.LoginRequest> {
        static final a_2 descriptor = a(new int[]{}, new String[]{}, new Object[]{},
                LoginProto.LoginRequest.class);

        /**
         * version is passed 1L, and cmd, clientType and resultFlag are passed 11, 2052 and 1.
         * Every other numeric field of LoginRequest starts from zero.
         */
        public final s version = j.a(1L);

        public final r sequence = j.g(0);

        public final r cmd = j.g(11);

        public final r flags = j.g(0);

        public final r subCmd = j.g(0);

        public final r encoding = j.g(0);

        /**
         * sessionToken, ticket and extra start from the same shared constant passed to j.b. The
         * byte fields of the other message classes here use that constant too.
         */
        public final g sessionToken = j.b(com.tencent.c.a.a_2.a);

        public final r clientType = j.g(2052);

        public final r bizId = j.g(0);

        public final q guid = j.a("");

        public final q qua = j.a("");

        public final q imei = j.a("");

        public final q imsi = j.a("");

        public final q mac = j.a("");

        public final g ticket = j.b(com.tencent.c.a.a_2.a);

        public final s uin = j.a(0L);

        public final g extra = j.b(com.tencent.c.a.a_2.a);

        public final r ret = j.g(0);

        public final r resultFlag = j.g(1);

        public final s timeStamp = j.a(0L);

        public final r reserved = j.g(0);

        public final r reserved2 = j.g(0);

        public final q deviceInfo = j.a("");
    }

    public static final class LoginRecord extends e<LoginProto.LoginRecord> {
        static final a_2 descriptor = a(new int[]{}, new String[]{}, new Object[]{},
                LoginProto.LoginRecord.class);

        public final q account = j.a("");

        public final r loginMode = j.g(0);

        public final r state = j.g(0);

        public final r errCode = j.g(0);

        public final q errMsg = j.a("");

        public final r retries = j.g(0);

        /**
         * interval uses 300, as ConfigEntry.interval does, and header is again a non-final Head
         * that can be replaced.
         */
        public final r interval = j.g(300);

        public CommonProto.Head header = new CommonProto.Head();
    }
}
