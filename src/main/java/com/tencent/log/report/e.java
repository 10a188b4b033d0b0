package com.tencent.log.report;

import com.tencent.liteav.basicDR.datareport.ReportEvent;
import com.tencent.liteav.basicDR.datareport.TXDRApi;

/**
 * A statistics event of the live SDK: set with a(id, appId, content), sent with a().
 */
public class e {
    private final ReportEvent event = new ReportEvent();

    public void a(int eventId, int appId, String content) {
        event.a(eventId);
        event.setApp(String.valueOf(appId));
        event.setContent(content);
    }

    public void a() {
        TXDRApi.reportEvent(event);
    }
}
