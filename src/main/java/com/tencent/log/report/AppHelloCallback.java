/*
 * Handles the reply to the hello request sent by TimerScheduler.AppHelloTask. A transport error,
 * an unparsable reply or a nonzero result code is logged as a failure, and anything else as
 * success.
 */
package com.tencent.log.report;

import com.tencent.ByteCallback;
import com.tencent.log.LogUtil;
import com.tencent.openqq.proto.cache.AppHelloProto;
import com.tencent.proto.micro.PbParseException;

final class AppHelloCallback implements ByteCallback<byte[]> {
    AppHelloCallback(TimerScheduler.AppHelloTask task) {
    }

    @Override
    public final void onError(int errorCode, String errorDesc) {
        LogUtil.fail(TimerScheduler.TAG, 1, "app_hello failed, code: " + errorCode + "|desc: " + errorDesc);
    }

    @Override
    public final void onSuccess(byte[] rsp) {
        AppHelloProto.Response response = new AppHelloProto.Response();

        try {
            // Returning on a parse error means the result check below only runs on a fully decoded
            // response.
            response.parseFrom(rsp);
        } catch (PbParseException e) {
            LogUtil.fail(TimerScheduler.TAG, 1, "app_hello failed, failed to parse rsp");
            e.printStackTrace();
            return;
        }

        // Zero means success; any other code is logged together with the server's description.
        if (response.result.get() != 0) {
            LogUtil.fail(TimerScheduler.TAG, 1, "app_hello failed, code: " + response.result.get() + "|desc: " + response.desc.get());
            return;
        }

        LogUtil.info(TimerScheduler.TAG, 1, "app_hello, succ");
    }


}
