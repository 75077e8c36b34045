// Stand-in for net.gotev:uploadservice 3.x (not served here): a multipart/form-data upload over
// HttpURLConnection, run on UploadService's executor, with retries, notifications and status
// broadcasts (received by UploadServiceBroadcastReceiver).
package net.gotev.uploadservice;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

public class MultipartUploadRequest implements Runnable {
    private static final String CHANNEL_ID = "uploadservice";
    private static final Charset ASCII = Charset.forName("US-ASCII");

    private final Context mContext;
    private final String mUploadId;
    private final String mServerUrl;
    private String mMethod = "POST";
    private Charset mCharset = ASCII;
    private UploadNotificationConfig mNotificationConfig;
    private int mMaxRetries;
    private boolean mFixedLength = true;
    private final List<String[]> mParameters = new ArrayList<>();
    private final List<String[]> mFiles = new ArrayList<>();

    volatile boolean mCancelled;
    private long mStartTime;
    private long mUploaded;
    private long mTotal;
    private int mLastPercent;

    public MultipartUploadRequest(Context context, String uploadId, String serverUrl) {
        mContext = context.getApplicationContext();
        mUploadId = uploadId;
        mServerUrl = serverUrl;
    }

    public MultipartUploadRequest setMethod(String method) {
        mMethod = method;
        return this;
    }

    public MultipartUploadRequest setUtf8Charset() {
        mCharset = Charset.forName("UTF-8");
        return this;
    }

    public MultipartUploadRequest setNotificationConfig(UploadNotificationConfig config) {
        mNotificationConfig = config;
        return this;
    }

    public MultipartUploadRequest setMaxRetries(int maxRetries) {
        mMaxRetries = maxRetries;
        return this;
    }

    public MultipartUploadRequest setUsesFixedLengthStreamingMode(boolean fixedLength) {
        mFixedLength = fixedLength;
        return this;
    }

    public MultipartUploadRequest addParameter(String name, String value) {
        mParameters.add(new String[]{name, value});
        return this;
    }

    public MultipartUploadRequest addFileToUpload(String path, String parameterName) throws FileNotFoundException {
        if (!new File(path).isFile()) throw new FileNotFoundException("Could not find file at path: " + path);
        mFiles.add(new String[]{path, parameterName});
        return this;
    }

    /** Queues the upload and returns its id. */
    public String startUpload() {
        // In this stub the request runs straight away on UploadService's shared executor, whereas
        // the library's startUpload hands the request to the UploadService Android service through
        // an intent.
        UploadService.TASKS.put(mUploadId, this);
        UploadService.EXECUTOR.execute(this);
        return mUploadId;
    }

    @Override
    public void run() {
        mStartTime = System.currentTimeMillis();
        ServerResponse response = null;
        Exception failure = null;
        for (int attempt = 0; attempt <= mMaxRetries && !mCancelled; attempt++) {
            try {
                response = upload();
                failure = null;
                if (response.getHttpCode() / 100 != 5) break;
            } catch (IOException e) {
                response = null;
                failure = e;
            }
        }
        UploadService.TASKS.remove(mUploadId);
        if (response != null && response.getHttpCode() / 100 == 2) {
            finish(UploadServiceBroadcastReceiver.COMPLETED, response, null);
        } else if (mCancelled) {
            finish(UploadServiceBroadcastReceiver.CANCELLED, null, null);
        } else {
            finish(UploadServiceBroadcastReceiver.ERROR, response, failure);
        }
    }

    /** Sends the whole body once; pieces are byte[] (boundaries, headers, fields) or File. */
    private ServerResponse upload() throws IOException {
        String boundary = "-------UploadServiceBoundary" + System.nanoTime();
        List<Object> pieces = new ArrayList<>();
        for (String[] p : mParameters) {
            pieces.add(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + p[0] + "\"\r\n\r\n"
                    + p[1] + "\r\n").getBytes(mCharset));
        }
        for (String[] f : mFiles) {
            File file = new File(f[0]);
            String type = URLConnection.guessContentTypeFromName(file.getName());
            pieces.add(("--" + boundary + "\r\nContent-Disposition: form-data; name=\"" + f[1] + "\"; filename=\""
                    + file.getName() + "\"\r\nContent-Type: " + (type != null ? type : "application/octet-stream")
                    + "\r\n\r\n").getBytes(mCharset));
            pieces.add(file);
            pieces.add("\r\n".getBytes(ASCII));
        }
        pieces.add(("--" + boundary + "--\r\n").getBytes(ASCII));

        mTotal = 0;
        for (Object piece : pieces) {
            mTotal += piece instanceof File ? ((File) piece).length() : ((byte[]) piece).length;
        }
        mUploaded = 0;
        mLastPercent = -1;
        progress(0);

        HttpURLConnection conn = (HttpURLConnection) new URL(mServerUrl).openConnection();
        try {
            conn.setDoOutput(true);
            conn.setRequestMethod(mMethod);
            conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
            if (mFixedLength) {
                conn.setFixedLengthStreamingMode(mTotal);
            } else {
                conn.setChunkedStreamingMode(0);
            }
            OutputStream out = conn.getOutputStream();
            byte[] buffer = new byte[4096];
            for (Object piece : pieces) {
                if (piece instanceof File) {
                    try (InputStream in = new FileInputStream((File) piece)) {
                        int n;
                        while ((n = in.read(buffer)) > 0) write(out, buffer, n);
                    }
                } else {
                    write(out, (byte[]) piece, ((byte[]) piece).length);
                }
            }
            out.close();

            int code = conn.getResponseCode();
            InputStream in = code >= 400 ? conn.getErrorStream() : conn.getInputStream();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            if (in != null) {
                int n;
                while ((n = in.read(buffer)) > 0) body.write(buffer, 0, n);
                in.close();
            }
            return new ServerResponse(code, body.toByteArray());
        } finally {
            conn.disconnect();
        }
    }

    private void write(OutputStream out, byte[] bytes, int length) throws IOException {
        if (mCancelled) throw new IOException("Upload cancelled");
        out.write(bytes, 0, length);
        mUploaded += length;
        progress((int) (mUploaded * 100 / mTotal));
    }

    private void progress(int percent) {
        if (percent == mLastPercent) return;
        mLastPercent = percent;
        if (mNotificationConfig != null) notify(mNotificationConfig.getProgress(), true);
        broadcast(UploadServiceBroadcastReceiver.PROGRESS, null, null);
    }

    private void finish(int status, ServerResponse response, Exception exception) {
        if (mNotificationConfig != null) {
            notify(status == UploadServiceBroadcastReceiver.COMPLETED ? mNotificationConfig.getCompleted()
                    : status == UploadServiceBroadcastReceiver.ERROR ? mNotificationConfig.getError()
                    : mNotificationConfig.getCancelled(), false);
        }
        broadcast(status, response, exception);
    }

    /** Posts (or replaces) this upload's notification; one id per upload. */
    private void notify(UploadNotificationStatusConfig config, boolean inProgress) {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        if (Build.VERSION.SDK_INT >= 26) {
            manager.createNotificationChannel(new NotificationChannel(CHANNEL_ID, "Uploads",
                    NotificationManager.IMPORTANCE_LOW));
        }
        NotificationCompat.Builder builder = new NotificationCompat.Builder(mContext, CHANNEL_ID)
                .setContentTitle(config.title)
                .setContentText(config.message)
                .setSmallIcon(config.iconResourceID)
                .setColor(config.iconColorResourceID)
                .setContentIntent(config.clickIntent)
                .setOngoing(inProgress);
        for (UploadNotificationAction action : config.actions) {
            builder.addAction(action.icon, action.title, action.actionIntent);
        }
        if (inProgress) {
            builder.setProgress(100, Math.max(mLastPercent, 0), false).setOnlyAlertOnce(true);
        } else {
            builder.setAutoCancel(config.clearOnAction);
            if (mNotificationConfig.ringToneEnabled) builder.setDefaults(Notification.DEFAULT_SOUND);
        }
        manager.notify(mUploadId.hashCode(), builder.build());
    }

    private void broadcast(int status, ServerResponse response, Exception exception) {
        Intent intent = new Intent(UploadServiceBroadcastReceiver.ACTION).setPackage(mContext.getPackageName())
                .putExtra("status", status)
                .putExtra("elapsed", System.currentTimeMillis() - mStartTime)
                .putExtra("uploaded", mUploaded)
                .putExtra("total", mTotal);
        if (response != null) {
            intent.putExtra("code", response.getHttpCode()).putExtra("body", response.getBody());
        }
        if (exception != null) {
            intent.putExtra("error", String.valueOf(exception.getMessage()));
        }
        mContext.sendBroadcast(intent);
    }
}
