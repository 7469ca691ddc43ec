/*
 * Stand-in for the AWS S3 storage service: a small working replacement over a local folder. The
 * system property stubs.storage names the folder, which holds each object at <folder>/<bucket>/<key>.
 */
package com.amazonaws.mobileconnectors.s3.transferutility;

public enum TransferState {
    IN_PROGRESS,
    COMPLETED,
    CANCELED,
    FAILED,
    WAITING_FOR_NETWORK,
    UNKNOWN
}
