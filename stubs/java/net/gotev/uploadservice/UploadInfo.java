// Stand-in for net.gotev:uploadservice 3.x (not served here): a snapshot of an upload's state.
package net.gotev.uploadservice;

public class UploadInfo {
    private final long elapsedTime;
    private final long uploadedBytes;
    private final long totalBytes;

    UploadInfo(long elapsedTime, long uploadedBytes, long totalBytes) {
        this.elapsedTime = elapsedTime;
        this.uploadedBytes = uploadedBytes;
        this.totalBytes = totalBytes;
    }

    /** Milliseconds since the upload started. */
    public long getElapsedTime() {
        return elapsedTime;
    }

    public int getProgressPercent() {
        return totalBytes == 0 ? 0 : (int) (uploadedBytes * 100 / totalBytes);
    }
}
