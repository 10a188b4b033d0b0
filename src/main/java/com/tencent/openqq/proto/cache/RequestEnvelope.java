package com.tencent.openqq.proto.cache;

import com.tencent.c.a.e;
import com.tencent.c.a.j;
import com.tencent.c.a.m;
import com.tencent.openqq.cache.CacheProto;

/**
 * A pushed request's parameters: the page set, the slot ids and the page request it carries.
 */
public final class RequestEnvelope {
    public static final class Params extends e<Params> {
        public final Body body = new Body();
    }

    public static final class Body extends e<Body> {
        public final m<CacheProto.PageSet> pageSet = j.d(CacheProto.PageSet.class);

        public final m<CacheProto.SlotIds> slotIds = j.d(CacheProto.SlotIds.class);

        public final m<CacheProto.PageRequest> pageRequest = j.d(CacheProto.PageRequest.class);
    }
}
