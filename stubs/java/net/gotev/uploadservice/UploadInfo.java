// Stand-in for net.gotev:uploadservice 3.x (not served here): a snapshot of an upload's state.
package net.gotev.uploadservice;

public class UploadInfo {
    private final String uploadId;
    private final long elapsedTime;
    private final long uploadedBytes;
    private final long totalBytes;

    UploadInfo(String uploadId, long elapsedTime, long uploadedBytes, long totalBytes) {
        this.uploadId = uploadId;
        this.elapsedTime = elapsedTime;
        this.uploadedBytes = uploadedBytes;
        this.totalBytes = totalBytes;
    }

    public String getUploadId() {
        return uploadId;
    }

    /** Milliseconds since the upload started. */
    public long getElapsedTime() {
        return elapsedTime;
    }

    public long getUploadedBytes() {
        return uploadedBytes;
    }

    public long getTotalBytes() {
        return totalBytes;
    }

    public int getProgressPercent() {
        return totalBytes == 0 ? 0 : (int) (uploadedBytes * 100 / totalBytes);
    }
}
