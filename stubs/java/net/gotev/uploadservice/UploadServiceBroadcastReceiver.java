// Stand-in for net.gotev:uploadservice 3.x (not served here): receives the status broadcasts sent
// by running uploads and dispatches them to the on* callbacks.
package net.gotev.uploadservice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public class UploadServiceBroadcastReceiver extends BroadcastReceiver {
    static final String ACTION = "net.gotev.uploadservice.broadcast.status";
    static final int PROGRESS = 0;
    static final int COMPLETED = 1;
    static final int ERROR = 2;
    static final int CANCELLED = 3;

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent == null || !ACTION.equals(intent.getAction())) return;
        UploadInfo info = new UploadInfo(intent.getLongExtra("elapsed", 0),
                intent.getLongExtra("uploaded", 0), intent.getLongExtra("total", 0));
        ServerResponse response = intent.hasExtra("code")
                ? new ServerResponse(intent.getIntExtra("code", 0), intent.getByteArrayExtra("body")) : null;
        switch (intent.getIntExtra("status", -1)) {
            case PROGRESS:
                onProgress(context, info);
                break;
            case COMPLETED:
                onCompleted(context, info, response);
                break;
            case ERROR:
                String error = intent.getStringExtra("error");
                onError(context, info, response, error != null ? new Exception(error) : null);
                break;
            case CANCELLED:
                onCancelled(context, info);
                break;
        }
    }

    public void register(Context context) {
        IntentFilter filter = new IntentFilter(ACTION);
        if (Build.VERSION.SDK_INT >= 33) {
            context.registerReceiver(this, filter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            context.registerReceiver(this, filter);
        }
    }

    public void unregister(Context context) {
        context.unregisterReceiver(this);
    }

    public void onProgress(Context context, UploadInfo uploadInfo) {
    }

    public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
    }

    public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
    }

    public void onCancelled(Context context, UploadInfo uploadInfo) {
    }
}
