/*
 * Stand-in for the AWS S3 storage service: a small working replacement over a local folder. The
 * system property stubs.storage names the folder, which holds each object at <folder>/<bucket>/<key>.
 */
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.content.Context;
import com.amazonaws.services.s3.AmazonS3Client;
import java.io.File;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicInteger;

/**
 * Downloads copy the object on a worker thread. Transfer ids are shared by every utility, so any
 * of them can cancel a transfer, as with the service's transfer database.
 */
public class TransferUtility {
    private static final AtomicInteger LAST_ID = new AtomicInteger();
    private static final Map<Integer, TransferObserver> TRANSFERS = new ConcurrentHashMap<>();
    private final AmazonS3Client s3;

    private TransferUtility(AmazonS3Client s3) { this.s3 = s3; }

    public static Builder builder() { return new Builder(); }

    public TransferObserver download(String bucket, String key, File file) {
        TransferObserver observer = new TransferObserver(LAST_ID.incrementAndGet(), key, file);
        TRANSFERS.put(observer.getId(), observer);
        File source = s3.objectFile(bucket, key);
        new Thread(() -> {
            observer.copy(source);
            TRANSFERS.remove(observer.getId());
        }).start();
        return observer;
    }

    /** Reports CANCELED to the transfer's listener; false when no such transfer is running. */
    public boolean cancel(int id) {
        TransferObserver observer = TRANSFERS.remove(id);
        return observer != null && observer.cancel();
    }

    public static class Builder {
        private AmazonS3Client s3;

        public Builder context(Context context) { return this; }

        public Builder s3Client(AmazonS3Client s3) {
            this.s3 = s3;
            return this;
        }

        public TransferUtility build() { return new TransferUtility(s3); }
    }
}
