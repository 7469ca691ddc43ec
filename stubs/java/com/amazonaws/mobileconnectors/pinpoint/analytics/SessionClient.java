/*
 * Stand-in for AWS Pinpoint analytics, a service that cannot be reached here: a small working
 * replacement. Session events and recorded events are kept until submitEvents appends them as
 * JSON lines, with the endpoint user id, to pinpoint-events.jsonl in the app's files folder.
 */
package com.amazonaws.mobileconnectors.pinpoint.analytics;

/** Sessions are recorded as _session.start and _session.stop events. */
public class SessionClient {
    private final AnalyticsClient analyticsClient;

    public SessionClient(AnalyticsClient analyticsClient) { this.analyticsClient = analyticsClient; }

    public void startSession() { analyticsClient.recordEvent(analyticsClient.createEvent("_session.start")); }

    public void stopSession() { analyticsClient.recordEvent(analyticsClient.createEvent("_session.stop")); }
}
