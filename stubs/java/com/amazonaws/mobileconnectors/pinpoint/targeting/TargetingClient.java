/*
 * Stand-in for AWS Pinpoint analytics, a service that cannot be reached here: a small working
 * replacement. Session events and recorded events are kept until submitEvents appends them as
 * JSON lines, with the endpoint user id, to pinpoint-events.jsonl in the app's files folder.
 */
package com.amazonaws.mobileconnectors.pinpoint.targeting;

import com.amazonaws.mobileconnectors.pinpoint.targeting.endpointProfile.EndpointProfile;

public class TargetingClient {
    private EndpointProfile endpoint = new EndpointProfile();

    public synchronized EndpointProfile currentEndpoint() { return endpoint; }

    public synchronized void updateEndpointProfile(EndpointProfile profile) { endpoint = profile; }
}
