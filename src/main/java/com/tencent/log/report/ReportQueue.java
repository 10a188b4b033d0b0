/*
 * Collects push events and reports them. buildPushEvent extracts a ReportParam from a request
 * envelope. reportPushEvent sends the event at once when MsgSender is online and otherwise parks
 * it in eventQueue. reportCachedEvents later hands the parked events to CacheDrainTask, and each
 * send runs on RequestSender's executor through PushReportTask.
 */
package com.tencent.log.report;

import android.text.TextUtils;

import com.tencent.ExceptionFormatter;
import com.tencent.log.LogUtil;
import com.tencent.log.RequestSender;
import com.tencent.openqq.cache.CacheProto;
import com.tencent.openqq.proto.cache.RequestEnvelope;
import com.tencent.qalsdk.MsgSender;

import java.util.Queue;
import java.util.concurrent.LinkedBlockingQueue;

public class ReportQueue {
    static final String TAG = "c";

    /**
     * Unbounded thread-safe queue shared with CacheDrainTask, which polls it from another thread
     * while callers may still add to it.
     */
    Queue<ReportParam> eventQueue = new LinkedBlockingQueue<ReportParam>();

    private ReportQueue() {
    }

    public static ReportQueue getInstance() {
        return ReportQueueHolder.instance;
    }

    /**
     * The holder class delays creating the instance until the first getInstance call and relies on
     * class initialisation for thread safety.
     */
    static final class ReportQueueHolder {
        static ReportQueue instance = new ReportQueue();
    }

    public static class ReportParam {
        public String taskId;
        public long tinyId;
        public long rand;
        public long seq;
        public String account;
        public int reportType;
        /**
         * Set when the param is constructed, so each event carries the client type current at that
         * moment.
         */
        public int clientType = ExceptionFormatter.getClientType();

        public boolean isValid() {
            // An event needs a non-empty task id and a nonzero tinyId; reportPushEvent drops
            // anything else without logging.
            return !TextUtils.isEmpty(taskId) && tinyId != 0;
        }

        @Override
        public String toString() {
            return "ReportParam{" +
                    "tinyid:" + tinyId +
                    ", seq:" + seq +
                    ", rand:" + rand +
                    ", taskid:" + taskId +
                    ", reportType:" + reportType +
                    ", clientType:" + clientType +
                    '}';
        }
    }

    public void reportPushEvent(ReportParam param) {
        if (!param.isValid()) {
            return;
        }

        // Keep the event until reportCachedEvents() sends the stored ones
        if (!MsgSender.getInstance().online) {
            eventQueue.add(param);
            LogUtil.info(TAG, 1, "report push event(store): " + param.toString());
            return;
        }

        RequestSender.getInstance().submit(new PushReportTask(this, param));
    }

    public void buildPushEvent(String account, RequestEnvelope.Params params, boolean upload) {
        CacheProto.PageSet pageSet = params.body.pageSet.value();
        CacheProto.SlotIds slotId = params.body.slotIds.value();
        CacheProto.PageRequest pageRequest = params.body.pageRequest.value();

        // Only id 561 carrying a task signature is reported
        if (slotId.firstId.get() != 561 || !pageRequest.signature.has()) {
            return;
        }

        ReportParam param = new ReportParam();
        param.account = account;
        param.tinyId = pageSet.cursor.tinyId.get();
        param.rand = slotId.fourthId.get();
        param.seq = slotId.thirdId.get();

        param.taskId = pageRequest.signature.get().asString();

        // Report type 3 marks an upload and 2 marks every other case.
        param.reportType = upload ? 3 : 2;
        reportPushEvent(param);
    }

    public void reportCachedEvents() {
        RequestSender.getInstance().submit(new CacheDrainTask(this));
    }
}
