/*
 * Dialog button handler that finishes its activity on a click.
 */
package app.tasks;

import android.app.Activity;
import android.content.DialogInterface;

public final class DialogClickHandler implements DialogInterface.OnClickListener {

    // 1 = the load-error dialog: its button closes the screen
    public final int mode;
    public final Activity activity;

    public DialogClickHandler(int mode, Activity activity) {
        this.mode = mode;
        this.activity = activity;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        // Whatever the mode or button, the click ends the activity.
        activity.finish();
    }
}
