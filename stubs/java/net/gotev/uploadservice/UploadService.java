// Stand-in for net.gotev:uploadservice 3.x (not served here): runs uploads on a plain background
// executor (no Android Service, so no manifest entry) and lets them be stopped by id.
package net.gotev.uploadservice;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class UploadService {
    static final Map<String, MultipartUploadRequest> TASKS = new ConcurrentHashMap<>();
    static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "UploadService");
            t.setDaemon(true);
            return t;
        }
    });

    private UploadService() {
    }

    /** Cancels the upload with this id, if it is queued or running. */
    public static void stopUpload(String uploadId) {
        MultipartUploadRequest task = TASKS.get(uploadId);
        if (task != null) {
            task.mCancelled = true;
        }
    }
}
