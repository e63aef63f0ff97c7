/*
 * Button handler for a download dialog that either queues the URL through the DownloadHandler's
 * downloader and notifier or opens it in another app.
 */
package dialog;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import app.webview.DownloadHandler;

public final class DialogClickListener implements DialogInterface.OnClickListener {

    // 0 = download the URL, 1 = open it outside the app
    public final int mode;
    public final String url;
    public final DownloadHandler handler;

    public DialogClickListener(String url, DownloadHandler handler, int mode) {
        this.mode = mode;
        this.url = url;
        this.handler = handler;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 0:
                handler.downloader.handle(url);
                // After queueing, the notifier posts the URL itself as the notification text.
                handler.notifier.post(url);
                return;
            default:
                // Any mode other than 0 opens the URL by ACTION_VIEW from the handler's context.
                handler.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        }
    }
}
