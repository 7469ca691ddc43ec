/*
 * Stand-in for the AWS S3 storage service: a small working replacement over a local folder. The
 * system property stubs.storage names the folder, which holds each object at <folder>/<bucket>/<key>.
 */
package com.amazonaws;

/** Connection settings; a local folder needs none of them, so they are ignored. */
public class ClientConfiguration {
    public void setMaxErrorRetry(int maxErrorRetry) {}
    public void setConnectionTimeout(int connectionTimeout) {}
    public void setSocketTimeout(int socketTimeout) {}
    public void setCurlLogging(boolean curlLogging) {}
}
