/*
 * Stand-in for the AWS S3 storage service: a small working replacement over a local folder. The
 * system property stubs.storage names the folder, which holds each object at <folder>/<bucket>/<key>.
 */
package com.amazonaws.services.s3;

public class S3ClientOptions {
    public static Builder builder() { return new Builder(); }

    public static class Builder {
        public Builder setAccelerateModeEnabled(boolean accelerateModeEnabled) { return this; }

        public S3ClientOptions build() { return new S3ClientOptions(); }
    }
}
