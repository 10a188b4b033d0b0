/*
 * Handles the reply to a push event report sent by PushReportTask. Transport errors, unparsable
 * replies and nonzero result codes are logged as failures, and only a decoded result of zero is
 * logged as success.
 */
package com.tencent.log.report;

import com.tencent.ByteCallback;
import com.tencent.log.LogUtil;
import com.tencent.openqq.proto.cache.PushReportProto;
import com.tencent.proto.micro.PbParseException;

final class PushReportCallback implements ByteCallback<byte[]> {
    PushReportCallback(PushReportTask task) {
    }

    @Override
    public final void onError(int errorCode, String errorDesc) {
        LogUtil.fail(ReportQueue.TAG, 1, "report push event failed, code: " + errorCode + "|desc: " + errorDesc);
    }

    @Override
    public final void onSuccess(byte[] rsp) {
        PushReportProto.Response response = new PushReportProto.Response();

        try {
            // Returning on a parse error keeps the result check from reading a partly decoded
            // response.
            response.parseFrom(rsp);
        } catch (PbParseException e) {
            e.printStackTrace();
            LogUtil.fail(ReportQueue.TAG, 1, "report push event rsp parse failed");
            return;
        }
        // Unlike the transport error path, only the result code is logged here, without a
        // description.
        if (response.result.get() != 0) {
            LogUtil.fail(ReportQueue.TAG, 1, "report push event failed, code: " + response.result.get());
            return;
        }
        LogUtil.info(ReportQueue.TAG, 1, "report push event succ");
    }
}
