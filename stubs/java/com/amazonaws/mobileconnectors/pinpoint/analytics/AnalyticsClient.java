/*
 * Stand-in for AWS Pinpoint analytics, a service that cannot be reached here: a small working
 * replacement. Session events and recorded events are kept until submitEvents appends them as
 * JSON lines, with the endpoint user id, to pinpoint-events.jsonl in the app's files folder.
 */
package com.amazonaws.mobileconnectors.pinpoint.analytics;

import com.amazonaws.mobileconnectors.pinpoint.targeting.TargetingClient;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.List;
import org.json.JSONException;

public class AnalyticsClient {
    private final File file;
    private final TargetingClient targetingClient;
    private final List<AnalyticsEvent> recorded = new ArrayList<>();

    public AnalyticsClient(File file, TargetingClient targetingClient) {
        this.file = file;
        this.targetingClient = targetingClient;
    }

    public AnalyticsEvent createEvent(String eventType) { return new AnalyticsEvent(eventType); }

    public synchronized void recordEvent(AnalyticsEvent event) { recorded.add(event); }

    /** Appends the recorded events to the file and forgets them; they stay kept if it fails. */
    public synchronized void submitEvents() {
        String userId = targetingClient.currentEndpoint().getUser().getUserId();
        StringBuilder lines = new StringBuilder();
        try {
            for (AnalyticsEvent event : recorded) {
                lines.append(event.toJson(userId)).append('\n');
            }
            file.getParentFile().mkdirs();
            try (Writer writer = new FileWriter(file, true)) {
                writer.write(lines.toString());
            }
            recorded.clear();
        } catch (IOException | JSONException e) {
            // kept for the next submission
        }
    }
}
