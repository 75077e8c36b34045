/*
 * Adapts the upload service's broadcast callbacks to an UploadObserver supplied at construction.
 * Each of the four overridden callbacks (progress, error, completed, cancelled) calls the observer
 * method of the same name with the same arguments and does nothing else. The receiver keeps no
 * state besides the observer. Every callback dereferences the observer without a check, so it must
 * not be null.
 */
package com.example.vihaan.videouploaderfacebook.ui.receivers;

import android.content.Context;

import net.gotev.uploadservice.ServerResponse;
import net.gotev.uploadservice.UploadInfo;
import net.gotev.uploadservice.UploadServiceBroadcastReceiver;

/**
 * Forwards upload service broadcasts to an observer.
 */
public class UploadReceiver extends UploadServiceBroadcastReceiver {

    /**
     * onError gets both the ServerResponse and the Exception, and onCompleted gets the
     * ServerResponse, exactly as the service delivered them.
     */
    public interface UploadObserver {
        void onProgress(Context context, UploadInfo uploadInfo);

        void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception);

        void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse);

        void onCancelled(Context context, UploadInfo uploadInfo);
    }

    private UploadObserver mObserver;

    public UploadReceiver(UploadObserver observer) {
        mObserver = observer;
    }

    @Override
    public void onProgress(Context context, UploadInfo uploadInfo) {
        mObserver.onProgress(context, uploadInfo);
    }

    @Override
    public void onError(Context context, UploadInfo uploadInfo, ServerResponse serverResponse, Exception exception) {
        mObserver.onError(context, uploadInfo, serverResponse, exception);
    }

    @Override
    public void onCompleted(Context context, UploadInfo uploadInfo, ServerResponse serverResponse) {
        mObserver.onCompleted(context, uploadInfo, serverResponse);
    }

    @Override
    public void onCancelled(Context context, UploadInfo uploadInfo) {
        mObserver.onCancelled(context, uploadInfo);
    }
}
