/*
 * Stand-in for AWS Pinpoint analytics, a service that cannot be reached here: a small working
 * replacement. Session events and recorded events are kept until submitEvents appends them as
 * JSON lines, with the endpoint user id, to pinpoint-events.jsonl in the app's files folder.
 */
package com.amazonaws.mobileconnectors.pinpoint.targeting.endpointProfile;

public class EndpointProfile {
    private EndpointProfileUser user = new EndpointProfileUser();

    public EndpointProfileUser getUser() { return user; }

    public void setUser(EndpointProfileUser user) { this.user = user; }
}
