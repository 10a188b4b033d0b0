/*
 * Declares one message class whose public final fields are each created by a j factory call with a
 * default argument, such as an empty string or a small number. Its static descriptor is built from
 * empty arrays.
 */
package com.tencent.qalsdk.proto;

import com.tencent.c.a.e;
import com.tencent.c.a.i;
import com.tencent.c.a.j;
import com.tencent.c.a.q;
import com.tencent.c.a.r;

public final class AccountProto {
    public static final class Account extends e<Account> {
        static final a_2 descriptor = a(new int[]{}, new String[]{}, new Object[]{},
                Account.class);

        public final q name = j.a("");

        public final q token = j.a("");

        public final i loginType = j.c(1);

        public final r appId = j.g(0);

        public final r sdkVersion = j.g(0);

        public final i platform = j.c(3);

        public final r timeout = j.g(0);
    }
}
