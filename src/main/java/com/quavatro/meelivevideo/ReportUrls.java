package com.quavatro.meelivevideo;

/**
 * Where the SDK's reports go: the live-info post (HttpUtils) and the audit result (AuditUtils).
 * The run command and tests point them at a local server with setServer.
 */
public class ReportUrls {
    public static final String LIVE_INFO_PATH = "/toast/sdk_info";
    public static final String AUDIT_RESULT_PATH = "/api/v1/audit/media_sdk_result";
    /**
     * Volatile so a setServer on one thread is seen by reporters on other threads.
     */
    public static volatile String liveInfo = "http://service.example" + LIVE_INFO_PATH;
    public static volatile String auditResult = "http://service.audit.example" + AUDIT_RESULT_PATH;

    /** Sends both reports to one server, e.g. "http://127.0.0.1:8080". */
    public static void setServer(String baseUrl) {
        // baseUrl should end without a slash, because both paths already start with "/".
        liveInfo = baseUrl + LIVE_INFO_PATH;
        auditResult = baseUrl + AUDIT_RESULT_PATH;
    }
}
