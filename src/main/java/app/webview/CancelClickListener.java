/*
 * Dialog button handler that dismisses its dialog whichever button is pressed, whatever mode it
 * was built with.
 */
package app.webview;

import android.content.DialogInterface;

public final class CancelClickListener implements DialogInterface.OnClickListener {

    public final int mode;

    public CancelClickListener(int mode) {
        this.mode = mode;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
