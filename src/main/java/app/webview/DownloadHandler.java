/*
 * Handles WebView download requests by either showing a short toast or asking the user through a
 * three-button dialog, depending on the URL. The mode set by the constructor selects the branch:
 * mode 0 acts only while DebugFlags.downloadsEnabled is set, and mode 1 always acts. The dialog
 * buttons pass the URL and this handler to DialogClickListener, which carries the follow-up
 * action.
 */
package app.webview;

import android.app.AlertDialog;
import android.content.Context;
import android.webkit.DownloadListener;
import android.widget.Toast;

import checks.Checks;

import com.dravarel.mgwsa.BuildAppDefaultWebKitActivity;

import config.AppConfig;

import app.download.DebugFlags;

import dialog.DialogClickListener;

import notification.Notifier;

import strings.StringDecoder;

import text.StringUtils;

/**
 * The dialog listeners receive this instance, so the fields below are reachable from them.
 */
public final class DownloadHandler implements DownloadListener {

    // 0 = created from a plain Context, 1 = created from BuildAppDefaultWebKitActivity
    public final int mode;
    /**
     * Either the given Context or the activity; it is used to build the toast and the dialog.
     */
    public final Context context;
    /**
     * Created once per handler from the same context with mode 2.
     */
    public final ActionHandler downloader;
    public final Notifier notifier;

    public DownloadHandler(Context context) {
        this.mode = 0;
        // Only the Context constructor checks its argument for null; the activity constructor
        // stores it unchecked.
        Checks.checkParameterNotNull(context, StringDecoder.decode(""));
        this.context = context;
        this.downloader = new ActionHandler(this.context, 2);
        this.notifier = new Notifier(this.context);
    }

    public DownloadHandler(BuildAppDefaultWebKitActivity activity) {
        this.mode = 1;
        StringDecoder.decode("");
        this.context = activity;
        this.downloader = new ActionHandler(activity, 2);
        this.notifier = new Notifier(activity);
    }

    @Override
    public final void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        Context context = this.context;
        switch (this.mode) {
            case 0:
                // With the flag off, mode 0 ignores the download request and shows nothing.
                if (DebugFlags.downloadsEnabled) {
                    int configFlags = AppConfig.flags;
                    StringDecoder.decode("");
                    // A null URL maps to null, which is not equal to TRUE, so it goes to the
                    // dialog branch; a non-null URL takes the toast branch only if it starts with
                    // the given prefix, compared case-sensitively since ignoreCase is false.
                    if (Checks.areEqual(url != null ? Boolean.valueOf(StringUtils.startsWith(url, StringDecoder.decode(""), false)) : null, Boolean.TRUE)) {
                        Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                    } else {
                        // The positive and neutral buttons both get the URL but different listener
                        // modes (0 and 1), so they trigger different actions; the negative button
                        // only cancels.
                        new AlertDialog.Builder(context).setTitle(StringDecoder.decode("")).setMessage(StringDecoder.decode("") + url).setPositiveButton(StringDecoder.decode(""), new DialogClickListener(url, this, 0)).setNegativeButton(StringDecoder.decode(""), new CancelClickListener(0)).setNeutralButton(StringDecoder.decode(""), new DialogClickListener(url, this, 1)).create().show();
                    }
                }
                return;
            default:
                int configFlags = AppConfig.flags;
                StringDecoder.decode("");
                if (Checks.areEqual(url != null ? Boolean.valueOf(StringUtils.startsWith(url, StringDecoder.decode(""), false)) : null, Boolean.TRUE)) {
                    Toast.makeText(context, StringDecoder.decode(""), Toast.LENGTH_SHORT).show();
                } else {
                    // Same dialog as mode 0, except that the negative button uses
                    // CancelClickListener mode 3 instead of mode 0.
                    new AlertDialog.Builder(context).setTitle(StringDecoder.decode("")).setMessage(StringDecoder.decode("") + url).setPositiveButton(StringDecoder.decode(""), new DialogClickListener(url, this, 0)).setNegativeButton(StringDecoder.decode(""), new CancelClickListener(3)).setNeutralButton(StringDecoder.decode(""), new DialogClickListener(url, this, 1)).create().show();
                }
                return;
        }
    }
}
