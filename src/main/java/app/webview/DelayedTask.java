/*
 * Drives the loading overlay of the home screen and shows short centered toasts, using one
 * Runnable whose mode field picks the step. Modes 0, 1 and 2 form a chain: mode 0 runs off the UI
 * thread, waits, then posts mode 1; mode 1 fades the overlay and hands mode 2 to the animator as
 * its end action; mode 2 posts a HideLoadingTask. Each step creates a new instance with the same
 * activity, so no state is shared between steps besides that activity.
 */
package app.webview;

import android.view.Gravity;
import android.view.View;
import android.widget.Toast;

import bridge.BridgeHolder;

import checks.Checks;

import com.dravarel.mgwsa.BuildAppHomeActivity;

import org.json.JSONObject;

import strings.StringDecoder;

public final class DelayedTask implements Runnable {

    /**
     * Selects the branch in run(): 0 through 4 are handled explicitly, and any other value falls
     * to the default toast-only branch.
     */
    public final int mode;
    public final BuildAppHomeActivity activity;

    public DelayedTask(BuildAppHomeActivity buildAppHomeActivity, int mode) {
        this.mode = mode;
        this.activity = buildAppHomeActivity;
    }

    @Override
    public final void run() {
        BuildAppHomeActivity buildAppHomeActivity = this.activity;
        try {
            switch (this.mode) {
                case 0:
                    StringDecoder.decode("");
                    // Blocks the calling thread for half a second, so mode 0 must not be run on
                    // the UI thread; WebChromeHandler.onProgressChanged starts it on a new Thread.
                    Thread.sleep(500L);
                    // The view changes in mode 1 need the UI thread, so the next step is posted
                    // there instead of being run on this worker thread.
                    buildAppHomeActivity.runOnUiThread(new DelayedTask(buildAppHomeActivity, 1));
                    return;
                case 1:
                    StringDecoder.decode("");
                    // Fades the overlay from its current alpha to 0 over 1000 ms; mode 2 is queued
                    // only when the animation ends, so the overlay is never removed mid-fade.
                    buildAppHomeActivity.getBinding().loadingLayout.animate().alpha(0.0f).setDuration(1000L).withEndAction(new DelayedTask(buildAppHomeActivity, 2)).start();
                    return;
                case 2:
                    StringDecoder.decode("");
                    buildAppHomeActivity.runOnUiThread(new HideLoadingTask(0));
                    return;
                case 3:
                    StringDecoder.decode("");
                    // GONE removes the overlay from layout as well as hiding it, so it no longer
                    // blocks touches on the views beneath it.
                    buildAppHomeActivity.getBinding().loadingLayout.setVisibility(View.GONE);
                    return;
                case 4: {
                    String parameterName = StringDecoder.decode("");
                    Checks.checkParameterNotNull(buildAppHomeActivity, parameterName);
                    String message = StringDecoder.decode("");
                    String valueName = StringDecoder.decode("");
                    // The toast is built from the static BuildAppHomeActivity.activity reference
                    // rather than the activity held by this task, and that reference is checked
                    // non-null first.
                    BuildAppHomeActivity toastActivity = BuildAppHomeActivity.activity;
                    Checks.checkParameterNotNull(toastActivity, valueName);
                    StringDecoder.decode("");
                    Toast toast = Toast.makeText(toastActivity, message, Toast.LENGTH_SHORT);
                    // Centers the toast on screen with no offset instead of the default bottom
                    // position.
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    // The bridge message is only sent once the activity has a WebView; with no
                    // WebView, mode 4 behaves like the default branch.
                    if (buildAppHomeActivity.webView != null) {
                        BridgeHolder bridgeHolder = buildAppHomeActivity.getBridgeHolder();
                        String handlerName = StringDecoder.decode("");
                        JSONObject data = new JSONObject();
                        // Sends an empty JSON object, so the page side receives the handler name
                        // with no payload.
                        bridgeHolder.bridge.send(handlerName, data);
                    }
                    return;
                }
                // Same toast as mode 4, without the bridge message.
                default: {
                    String parameterName = StringDecoder.decode("");
                    Checks.checkParameterNotNull(buildAppHomeActivity, parameterName);
                    String message = StringDecoder.decode("");
                    String valueName = StringDecoder.decode("");
                    BuildAppHomeActivity toastActivity = BuildAppHomeActivity.activity;
                    Checks.checkParameterNotNull(toastActivity, valueName);
                    StringDecoder.decode("");
                    Toast toast = Toast.makeText(toastActivity, message, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    return;
                }
            }
        } catch (Throwable throwable) {
            // Catching Throwable and rethrowing it through sneakyThrow lets checked exceptions
            // such as InterruptedException from the sleep leave run(), which cannot declare them,
            // without being wrapped.
            throw sneakyThrow(throwable);
        }
    }

    // Rethrows any throwable (e.g. InterruptedException from Thread.sleep) unchanged.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
