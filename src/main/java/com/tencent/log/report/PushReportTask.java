/*
 * Turns one ReportParam into a push report request and sends it for the param's account, with
 * PushReportCallback logging the outcome.
 */
package com.tencent.log.report;

import com.tencent.log.LogUtil;
import com.tencent.log.RequestSender;
import com.tencent.openqq.proto.cache.PushReportProto;
import com.tencent.proto.micro.PbBytes;

final class PushReportTask implements Runnable {
    private ReportQueue.ReportParam param;

    PushReportTask(ReportQueue queue, ReportQueue.ReportParam param) {
        this.param = param;
    }

    @Override
    public final void run() {
        PushReportProto.Request request = new PushReportProto.Request();
        request.tinyId.set(param.tinyId);
        // The task id is encoded with the platform default charset.
        request.taskId.set(PbBytes.copyFrom(param.taskId.getBytes()));
        // seq and rand are longs narrowed to int, which keeps only the low 32 bits, so a seq of
        // 4294967297 is sent as 1.
        request.seq.set((int) param.seq);
        request.rand.set((int) param.rand);
        request.reportType.set(param.reportType);
        request.clientType.set(param.clientType);

        LogUtil.info(ReportQueue.TAG, 1, "try to report push event: " + param.toString());
        RequestSender.getInstance().send(param.account, "openim.im_push_report", request.toByteArray(), new PushReportCallback(this));
    }


}
