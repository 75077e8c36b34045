/*
 * Turns a notification's cancel button into a broadcast back to this receiver, which then stops
 * the matching upload through UploadService, using the upload id carried as an extra.
 */
package com.example.vihaan.videouploaderfacebook.ui;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import net.gotev.uploadservice.UploadService;

/**
 * Handles the buttons of upload notifications.
 */
public class NotificationActions extends BroadcastReceiver {

    private static final String ACTION_CANCEL_UPLOAD = "com.example.vihaan.videouploaderfacebook.CANCEL_UPLOAD";
    private static final String EXTRA_UPLOAD_ID = "upload_id";

    public static PendingIntent getCancelUploadAction(Context context, int requestCode, String uploadId) {
        Intent intent = new Intent(context, NotificationActions.class);
        intent.setAction(ACTION_CANCEL_UPLOAD);
        intent.putExtra(EXTRA_UPLOAD_ID, uploadId);
        // With FLAG_UPDATE_CURRENT, an existing PendingIntent with the same request code takes the
        // new extras, so two notifications sharing a requestCode would both cancel the later
        // upload id.
        return PendingIntent.getBroadcast(context, requestCode, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Broadcasts with any other action are ignored.
        if (ACTION_CANCEL_UPLOAD.equals(intent.getAction())) {
            UploadService.stopUpload(intent.getStringExtra(EXTRA_UPLOAD_ID));
        }
    }
}
