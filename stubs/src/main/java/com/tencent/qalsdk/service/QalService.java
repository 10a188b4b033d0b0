package com.tencent.qalsdk.service;

import com.tencent.openqq.proto.cache.AppHelloProto;
import com.tencent.openqq.proto.cache.PushReportProto;
import com.tencent.proto.micro.PbParseException;
import com.tencent.qalsdk.base.remote.FromServiceMsg;
import com.tencent.qalsdk.base.remote.ToServiceMsg;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the remote QAL service and the IM server behind it, which cannot be had. It
 * answers the app-hello heartbeat (a platform must be given) and keeps the push receipts it is
 * sent (a receipt needs a task id and a user); other commands are unknown.
 */
public class QalService {
    /** The receipts kept, by task id: the report type. */
    public static final Map<String, Integer> RECEIPTS = new ConcurrentHashMap<>();

    public static FromServiceMsg handle(ToServiceMsg msg) {
        try {
            switch (msg.getServiceCmd()) {
                case "im_open_status.stat_app_hello": {
                    AppHelloProto.Request request = new AppHelloProto.Request().parseFrom(msg.getBody());
                    AppHelloProto.Response response = new AppHelloProto.Response();
                    response.result.set(request.platform.get() > 0 ? 0 : 1);
                    response.desc.set(request.platform.get() > 0 ? "hello" : "no platform");
                    return ok(msg, response.toByteArray());
                }
                case "openim.im_push_report": {
                    PushReportProto.Request request = new PushReportProto.Request().parseFrom(msg.getBody());
                    PushReportProto.Response response = new PushReportProto.Response();
                    boolean valid = request.taskId.has() && request.tinyId.get() != 0;
                    if (valid) {
                        RECEIPTS.put(request.taskId.get().asString(), request.reportType.get());
                    }
                    response.result.set(valid ? 0 : 1);
                    return ok(msg, response.toByteArray());
                }
                default:
                    return new FromServiceMsg(msg.getServiceCmd(), 1002, "unknown command", new byte[0]);
            }
        } catch (PbParseException e) {
            return new FromServiceMsg(msg.getServiceCmd(), 1001, "bad request: " + e.getMessage(), new byte[0]);
        }
    }

    private static FromServiceMsg ok(ToServiceMsg msg, byte[] body) {
        return new FromServiceMsg(msg.getServiceCmd(), 0, "", body);
    }
}
