/*
 * Acts on a string in one of two ways: mode 1 shows it as a toast and closes the screen, and any
 * other mode queues it as a download URL.
 */
package app.webview;

import android.app.Activity;
import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.widget.Toast;

public final class ActionHandler {

    // 1 = exit handler of a screen, 2 = downloader
    public final int mode;
    public final Context context;

    public ActionHandler(Context context, int mode) {
        this.mode = mode;
        this.context = context;
    }

    public final void handle(String value) {
        switch (this.mode) {
            case 1:
                // Mode 1 shows the text and then casts the context to Activity to finish it, so
                // the context must be an Activity.
                Toast.makeText(context, value, Toast.LENGTH_SHORT).show();
                ((Activity) context).finish();
                return;
            default:
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(value));
                // The download's notification stays visible while it runs and after it completes.
                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                ((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).enqueue(request);
        }
    }
}
