/*
 * Stand-in for AWS Pinpoint analytics, a service that cannot be reached here: a small working
 * replacement. Session events and recorded events are kept until submitEvents appends them as
 * JSON lines, with the endpoint user id, to pinpoint-events.jsonl in the app's files folder.
 */
package com.amazonaws.mobileconnectors.pinpoint.analytics;

import org.json.JSONException;
import org.json.JSONObject;

public class AnalyticsEvent {
    private final JSONObject json = new JSONObject();
    private final JSONObject metrics = new JSONObject();
    private final JSONObject attributes = new JSONObject();

    AnalyticsEvent(String eventType) {
        try {
            json.put("event", eventType).put("timestamp", System.currentTimeMillis())
                .put("metrics", metrics).put("attributes", attributes);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void addMetric(String name, Double value) {
        try {
            metrics.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    public void addAttribute(String name, String value) {
        try {
            attributes.put(name, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    JSONObject toJson(String userId) throws JSONException {
        return new JSONObject(json.toString()).put("userId", userId == null ? JSONObject.NULL : userId);
    }
}
