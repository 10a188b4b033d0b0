package com.tencent.openqq.proto.cache;

import com.tencent.c.a.e;
import com.tencent.c.a.j;
import com.tencent.c.a.q;
import com.tencent.c.a.r;

/**
 * The app-hello heartbeat (im_open_status.stat_app_hello): the platform asked, and the result.
 */
public final class AppHelloProto {
    public static final class Request extends e<Request> {
        public final r platform = j.g(0);
    }

    public static final class Response extends e<Response> {
        public final r result = j.g(0);

        public final q desc = j.a("");
    }
}
