/*
 * Switches the activity window between immersive full screen and the normal view according to
 * fullScreen, a flag that callers set before posting this runnable with runOnMainThread.
 */
package immersion;

import android.app.Activity;
import android.content.Context;
import android.view.View;

public final class ImmersionHost implements Runnable {
    public final Activity activity;
    public boolean fullScreen;

    public ImmersionHost(Context context) {
        // The context must be an Activity, or this cast throws ClassCastException.
        this.activity = (Activity) context;
    }

    public final void runOnMainThread() {
        activity.runOnUiThread(this);
    }

    // System bars hidden when fullScreen, shown otherwise
    @Override
    public final void run() {
        int flags = View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY;
        activity.getWindow().getDecorView().setSystemUiVisibility(fullScreen ? flags : 0);
    }
}
