/*
 * Stand-in for the AWS S3 storage service: a small working replacement over a local folder. The
 * system property stubs.storage names the folder, which holds each object at <folder>/<bucket>/<key>.
 */
package com.amazonaws;

/** Connection settings; a local folder needs none of them, so they are only kept. */
public class ClientConfiguration {
    private int maxErrorRetry;
    private int connectionTimeout;
    private int socketTimeout;
    private boolean curlLogging;

    public void setMaxErrorRetry(int maxErrorRetry) { this.maxErrorRetry = maxErrorRetry; }
    public void setConnectionTimeout(int connectionTimeout) { this.connectionTimeout = connectionTimeout; }
    public void setSocketTimeout(int socketTimeout) { this.socketTimeout = socketTimeout; }
    public void setCurlLogging(boolean curlLogging) { this.curlLogging = curlLogging; }
}
