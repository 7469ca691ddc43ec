/*
 * Stand-in for the AWS S3 storage service: a small working replacement over a local folder. The
 * system property stubs.storage names the folder, which holds each object at <folder>/<bucket>/<key>.
 */
package com.amazonaws.services.s3.model;

import java.util.HashMap;
import java.util.Map;

public class ObjectMetadata {
    private final Map<String, String> userMetadata = new HashMap<>();
    private String eTag;

    public void addUserMetadata(String key, String value) { userMetadata.put(key, value); }

    public String getETag() { return eTag; }

    public void setETag(String eTag) { this.eTag = eTag; }
}
