// Stand-in for net.gotev:uploadservice 3.x (not served here): notification settings for the
// progress, completed, error and cancelled states of an upload.
package net.gotev.uploadservice;

import android.app.PendingIntent;

public class UploadNotificationConfig {
    private final UploadNotificationStatusConfig progress = new UploadNotificationStatusConfig();
    private final UploadNotificationStatusConfig completed = new UploadNotificationStatusConfig();
    private final UploadNotificationStatusConfig error = new UploadNotificationStatusConfig();
    private final UploadNotificationStatusConfig cancelled = new UploadNotificationStatusConfig();
    boolean ringToneEnabled = true;

    private UploadNotificationStatusConfig[] all() {
        return new UploadNotificationStatusConfig[]{progress, completed, error, cancelled};
    }

    public UploadNotificationConfig setTitleForAllStatuses(String title) {
        for (UploadNotificationStatusConfig c : all()) c.title = title;
        return this;
    }

    public UploadNotificationConfig setRingToneEnabled(Boolean enabled) {
        ringToneEnabled = enabled;
        return this;
    }

    public UploadNotificationConfig setClickIntentForAllStatuses(PendingIntent clickIntent) {
        for (UploadNotificationStatusConfig c : all()) c.clickIntent = clickIntent;
        return this;
    }

    public UploadNotificationConfig setClearOnActionForAllStatuses(boolean clearOnAction) {
        for (UploadNotificationStatusConfig c : all()) c.clearOnAction = clearOnAction;
        return this;
    }

    public UploadNotificationStatusConfig getProgress() {
        return progress;
    }

    public UploadNotificationStatusConfig getCompleted() {
        return completed;
    }

    public UploadNotificationStatusConfig getError() {
        return error;
    }

    public UploadNotificationStatusConfig getCancelled() {
        return cancelled;
    }
}
