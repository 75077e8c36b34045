// Stand-in for net.gotev:uploadservice 3.x (not served here): notification look for one upload status.
package net.gotev.uploadservice;

import android.app.PendingIntent;

import java.util.ArrayList;

public class UploadNotificationStatusConfig {
    public String title = "File Upload";
    public String message;
    public int iconResourceID = android.R.drawable.ic_menu_upload;
    /** Used as a color int (not a resource id). */
    public int iconColorResourceID;
    public PendingIntent clickIntent;
    public boolean clearOnAction;
    public ArrayList<UploadNotificationAction> actions = new ArrayList<>();
}
