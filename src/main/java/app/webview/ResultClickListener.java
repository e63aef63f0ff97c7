/*
 * Button handler for JavaScript dialogs that settles the page's pending JsResult, cancelling or
 * confirming it according to the mode.
 */
package app.webview;

import android.content.DialogInterface;
import android.webkit.JsResult;

public final class ResultClickListener implements DialogInterface.OnClickListener {

    // 2, 4, 6 and 9 are given to negative buttons, the others to OK and positive ones
    public final int mode;
    public final JsResult jsResult;

    public ResultClickListener(JsResult jsResult, int mode) {
        this.mode = mode;
        this.jsResult = jsResult;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        switch (this.mode) {
            case 2:
            case 4:
            case 6:
            case 9:
                // Cancelling makes a confirm() in the page return false; every other mode
                // confirms.
                jsResult.cancel();
                return;
            default:
                jsResult.confirm();
        }
    }
}
