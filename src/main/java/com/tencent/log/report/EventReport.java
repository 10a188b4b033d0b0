package com.tencent.log.report;

import com.tencent.liteav.basicDR.datareport.ReportEvent;
import com.tencent.liteav.basicDR.datareport.TXDRApi;

/**
 * A statistics event of the live SDK: set with set(id, appId, content), sent with send().
 */
public class EventReport {
    private final ReportEvent event = new ReportEvent();

    public void set(int eventId, int appId, String content) {
        event.a(eventId);
        event.setApp(String.valueOf(appId));
        event.setContent(content);
    }

    public void send() {
        TXDRApi.reportEvent(event);
    }
}
