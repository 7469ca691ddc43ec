/*
 * Stand-in for the AWS S3 storage service: a small working replacement over a local folder. The
 * system property stubs.storage names the folder, which holds each object at <folder>/<bucket>/<key>.
 */
package com.amazonaws.mobileconnectors.s3.transferutility;

import android.os.Handler;
import android.os.Looper;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/** One download. Its listener hears of progress and states on the main thread. */
public class TransferObserver {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final int id;
    private final String key;
    private final File file;
    private volatile TransferListener listener;
    private boolean finished;

    TransferObserver(int id, String key, File file) {
        this.id = id;
        this.key = key;
        this.file = file;
    }

    public int getId() { return id; }

    public String getKey() { return key; }

    public String getAbsoluteFilePath() { return file.getAbsolutePath(); }

    public void setTransferListener(TransferListener listener) { this.listener = listener; }

    public void cleanTransferListener() { listener = null; }

    /** A missing object ends in FAILED; a cancel stops the copy. */
    void copy(File source) {
        if (!source.isFile()) {
            finish(TransferState.FAILED);
            return;
        }
        post(l -> l.onStateChanged(id, TransferState.IN_PROGRESS));
        long total = source.length();
        file.getParentFile().mkdirs();
        try (InputStream in = new FileInputStream(source); OutputStream out = new FileOutputStream(file)) {
            byte[] buffer = new byte[64 * 1024];
            long done = 0;
            for (int n = in.read(buffer); n >= 0; n = in.read(buffer)) {
                if (isFinished()) {
                    return;
                }
                out.write(buffer, 0, n);
                done += n;
                long current = done;
                post(l -> l.onProgressChanged(id, current, total));
            }
        } catch (IOException e) {
            finish(TransferState.FAILED);
            return;
        }
        finish(TransferState.COMPLETED);
    }

    boolean cancel() { return finish(TransferState.CANCELED); }

    private synchronized boolean isFinished() { return finished; }

    /** Reports the first final state only. */
    private synchronized boolean finish(TransferState state) {
        if (finished) {
            return false;
        }
        finished = true;
        post(l -> l.onStateChanged(id, state));
        return true;
    }

    private interface Event {
        void send(TransferListener listener);
    }

    private void post(Event event) {
        mainHandler.post(() -> {
            TransferListener current = listener;
            if (current != null) {
                event.send(current);
            }
        });
    }
}
