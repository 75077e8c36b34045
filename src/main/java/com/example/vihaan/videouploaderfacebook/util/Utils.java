/*
 * Static helpers with no shared state: they format durations and byte counts for display, build
 * VideoFile and ImageFile models from the row a MediaStore cursor is positioned on, scale dp to
 * pixels, report whether a connected network exists, and open a URL through a view intent.
 */
package com.example.vihaan.videouploaderfacebook.util;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.format.Formatter;

import com.example.vihaan.videouploaderfacebook.ui.models.ImageFile;
import com.example.vihaan.videouploaderfacebook.ui.models.VideoFile;

public class Utils {
    /**
     * Each unit is taken by modulo and integer division, so hours stay in 0..23. For example,
     * 3725000 ms gives 1 h, 2 min, 5 s, which prints as "01:02:05".
     */
    public static String getDurationString(long durationInMilliseconds) {
        long hours = (durationInMilliseconds % 86400000) / 3600000;
        long minutes = (durationInMilliseconds % 3600000) / 60000;
        long seconds = (durationInMilliseconds % 60000) / 1000;

        String hoursString = hours < 10 ? "0" + hours : "" + hours;
        String minutesString = minutes < 10 ? "0" + minutes : "" + minutes;
        String secondsString = seconds < 10 ? "0" + seconds : "" + seconds;

        String time;
        // The hours field appears only when non-zero, so 65000 ms prints as "01:05".
        if (hours != 0) {
            time = hoursString + ":" + minutesString + ":" + secondsString;
        } else {
            time = minutesString + ":" + secondsString;
        }

        return time;
    }

    public static String getFileSize(Context context, long sizeInBytes) {
        String fileSize = Formatter.formatShortFileSize(context, sizeInBytes);
        return fileSize;
    }

    /**
     * Reads the DATA, DURATION and SIZE columns of the cursor's current row. getColumnIndexOrThrow
     * throws IllegalArgumentException if the query did not select one of them. The size is stored
     * as a decimal string.
     */
    public static VideoFile cursor2VideoFile(Cursor data) {
        VideoFile video = new VideoFile();
        video.setPath(data.getString(
                data.getColumnIndexOrThrow(MediaStore.Video.Media.DATA)));
        video.setDuration(data.getLong(
                data.getColumnIndexOrThrow(MediaStore.Video.Media.DURATION)));
        video.setSize(data.getLong(
                data.getColumnIndexOrThrow(MediaStore.Video.Media.SIZE)) + "");

        String fullPath = video.getPath();
        // The extension keeps its leading dot, e.g. "/a/clip.mp4" gives ".mp4"; a file name with
        // no dot, as in "/a/clip", gives an empty one.
        String extension = fullPath.lastIndexOf(".") > fullPath.lastIndexOf("/") ? fullPath.substring(fullPath.lastIndexOf(".")) : "";
        // The type drops the dot: "mp4".
        String extensionType = extension.isEmpty() ? "" : extension.substring(1);
        video.setExtension(extension);
        video.setExtensionType(extensionType);

        // Everything after the last slash. With no slash, lastIndexOf returns -1, so the whole
        // path becomes the name; "/a/clip.mp4" gives "clip.mp4".
        String fileName = fullPath.substring(fullPath.lastIndexOf("/") + 1);
        video.setFileName(fileName);

        return video;
    }

    /**
     * Same steps as the video case, but no duration column is read.
     */
    public static ImageFile cursor2ImageFile(Cursor data) {
        ImageFile imageFile = new ImageFile();
        imageFile.setPath(data.getString(
                data.getColumnIndexOrThrow(MediaStore.Images.Media.DATA)));
        imageFile.setSize(data.getLong(
                data.getColumnIndexOrThrow(MediaStore.Images.Media.SIZE)) + "");

        String fullPath = imageFile.getPath();
        // Empty when the file name has no dot, as in the video case.
        String extension = fullPath.lastIndexOf(".") > fullPath.lastIndexOf("/") ? fullPath.substring(fullPath.lastIndexOf(".")) : "";
        String extensionType = extension.isEmpty() ? "" : extension.substring(1);
        imageFile.setExtension(extension);
        imageFile.setExtensionType(extensionType);

        String fileName = fullPath.substring(fullPath.lastIndexOf("/") + 1);
        imageFile.setFileName(fileName);

        return imageFile;
    }

    public static int getPixelFromDp(Context context, int dp) {
        float scale = context.getResources().getDisplayMetrics().density;
        // The cast truncates toward zero: 10 dp at density 1.5 gives 15, while 3 dp gives 4.5,
        // which becomes 4.
        int pixel = (int) (dp * scale);
        return pixel;
    }

    public static boolean isDeviceOnline(Context context) {
        ConnectivityManager connMgr = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connMgr.getActiveNetworkInfo();
        // getActiveNetworkInfo returns null when there is no active network, and that counts as
        // offline.
        return networkInfo != null && networkInfo.isConnected();
    }

    public static void openMarketUrl(Context context, String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setData(Uri.parse(url));
        // startActivity throws ActivityNotFoundException when no installed app handles the URL.
        context.startActivity(intent);
    }
}
