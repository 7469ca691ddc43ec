/*
 * Stand-in for the AWS S3 storage service: a small working replacement over a local folder. The
 * system property stubs.storage names the folder, which holds each object at <folder>/<bucket>/<key>.
 */
package com.amazonaws.mobile.auth.core.internal.util;

import android.os.Handler;
import android.os.Looper;

public final class ThreadUtils {
    private ThreadUtils() {}

    /** Posts the runnable to the main looper. */
    public static void runOnUiThread(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
