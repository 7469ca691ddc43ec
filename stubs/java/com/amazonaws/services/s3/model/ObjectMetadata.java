/*
 * Stand-in for the AWS S3 storage service: a small working replacement over a local folder. The
 * system property stubs.storage names the folder, which holds each object at <folder>/<bucket>/<key>.
 */
package com.amazonaws.services.s3.model;

public class ObjectMetadata {
    private String eTag;

    /** A local folder stores no metadata of its own. */
    public void addUserMetadata(String key, String value) {}

    public String getETag() { return eTag; }

    public void setETag(String eTag) { this.eTag = eTag; }
}
