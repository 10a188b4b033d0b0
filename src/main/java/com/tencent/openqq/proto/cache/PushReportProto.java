/*
 * Declares the message pair for reporting that a push was received. Each request field is built by
 * a j factory with a zero default, and the response carries a single integer result.
 */
package com.tencent.openqq.proto.cache;

import com.tencent.c.a.e;
import com.tencent.c.a.g;
import com.tencent.c.a.j;
import com.tencent.c.a.r;
import com.tencent.c.a.s;

/**
 * The receipt of a push (openim.im_push_report), and the result.
 */
public final class PushReportProto {
    public static final class Request extends e<Request> {
        public final s tinyId = j.a(0L);

        public final g taskId = j.b(com.tencent.c.a.a.a);

        public final r seq = j.g(0);

        public final r rand = j.g(0);

        public final r reportType = j.g(0);

        public final r clientType = j.g(0);
    }

    public static final class Response extends e<Response> {
        public final r result = j.g(0);
    }
}
