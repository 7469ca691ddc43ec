/*
 * Stand-in for AWS Pinpoint analytics, a service that cannot be reached here: a small working
 * replacement. Session events and recorded events are kept until submitEvents appends them as
 * JSON lines, with the endpoint user id, to pinpoint-events.jsonl in the app's files folder.
 */
package com.amazonaws.mobileconnectors.pinpoint;

import com.amazonaws.mobileconnectors.pinpoint.analytics.AnalyticsClient;
import com.amazonaws.mobileconnectors.pinpoint.analytics.SessionClient;
import com.amazonaws.mobileconnectors.pinpoint.targeting.TargetingClient;
import java.io.File;

public class PinpointManager {
    private final TargetingClient targetingClient = new TargetingClient();
    private final AnalyticsClient analyticsClient;
    private final SessionClient sessionClient;

    public PinpointManager(PinpointConfiguration configuration) {
        File file = new File(configuration.context.getFilesDir(), "pinpoint-events.jsonl");
        analyticsClient = new AnalyticsClient(file, targetingClient);
        sessionClient = new SessionClient(analyticsClient);
    }

    public AnalyticsClient getAnalyticsClient() { return analyticsClient; }

    public SessionClient getSessionClient() { return sessionClient; }

    public TargetingClient getTargetingClient() { return targetingClient; }
}
