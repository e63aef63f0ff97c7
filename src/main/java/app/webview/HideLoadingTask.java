/*
 * Runnable that hides the home screen's loading layout, reaching the screen through
 * BuildAppHomeActivity's static activity field.
 */
package app.webview;

import android.view.View;

import com.dravarel.mgwsa.BuildAppHomeActivity;

public final class HideLoadingTask implements Runnable {

    // 0 = the loading fade has ended, 1 = the home page has finished loading
    public final int mode;

    public HideLoadingTask(int mode) {
        this.mode = mode;
    }

    // Either way the page is ready: the loading layout goes
    @Override
    public final void run() {
        // The static field is filled by the home's onCreate, which must have run before this does.
        BuildAppHomeActivity.activity.getBinding().loadingLayout.setVisibility(View.GONE);
    }
}
