/*
 * Positive-button handler for a dialog about a web request, sending the request's URL to another
 * app by ACTION_VIEW in either mode.
 */
package app.webview;

import android.content.DialogInterface;
import android.content.Intent;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

public final class DialogPositiveListener implements DialogInterface.OnClickListener {

    // 0 = from the home page, 1 = from BuildAppDefaultWebKitActivity
    public final int mode;
    public final WebView view;
    public final WebResourceRequest request;

    public DialogPositiveListener(WebView view, WebResourceRequest request, int mode) {
        this.mode = mode;
        this.view = view;
        this.request = request;
    }

    // Opens the request's URL outside the app
    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // The intent starts from the WebView's context, so no activity has to be stored alongside
        // the view.
        view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, request.getUrl()));
    }
}
