package com.tencent.liteav.basicDR.datareport;

/**
 * Stand-in for the data-report SDK's event: an id and who and what it is about.
 */
public class ReportEvent {
    private int eventId;
    private String identifier;
    private String version;
    private String app;
    private String content;

    public ReportEvent a(int eventId) {
        this.eventId = eventId;
        return this;
    }

    public int getEventId() {
        return eventId;
    }

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getApp() {
        return app;
    }

    public void setApp(String app) {
        this.app = app;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }
}
