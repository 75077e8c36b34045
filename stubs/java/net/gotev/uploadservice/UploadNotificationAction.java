// Stand-in for net.gotev:uploadservice 3.x (not served here): a button on an upload notification.
package net.gotev.uploadservice;

import android.app.PendingIntent;

public class UploadNotificationAction {
    final int icon;
    final CharSequence title;
    final PendingIntent actionIntent;

    public UploadNotificationAction(int icon, CharSequence title, PendingIntent actionIntent) {
        this.icon = icon;
        this.title = title;
        this.actionIntent = actionIntent;
    }
}
