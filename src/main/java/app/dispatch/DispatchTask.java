/*
 * Runnable posted to the UI thread that updates the web-kit screen after its page has loaded; only
 * mode 6 does anything, and every other mode returns at once.
 */
package app.dispatch;

import android.app.Activity;
import android.view.View;
import android.webkit.WebView;

import com.dravarel.mgwsa.BuildAppDefaultWebKitActivity;

import databinding.ActivityBuildAppDefaultWebKitBinding;

public final class DispatchTask implements Runnable {

    public final int mode;
    public final Activity activity;
    public final WebView webView;

    public DispatchTask(Activity activity, int mode, WebView webView) {
        this.mode = mode;
        this.activity = activity;
        this.webView = webView;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            // Mode 6 casts the activity to BuildAppDefaultWebKitActivity, so it must be that
            // screen or the cast throws ClassCastException.
            case 6:
                // The page has finished: the header shows its title and the loading layout goes
                ActivityBuildAppDefaultWebKitBinding binding = ((BuildAppDefaultWebKitActivity) activity).getBinding();
                binding.loading.setVisibility(View.GONE);
                binding.urlTitle.setText(webView.getTitle());
                return;
            default:
        }
    }
}
