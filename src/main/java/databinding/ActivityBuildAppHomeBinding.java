/*
 * Holds the home layout's root, its WebView and the loading layout that HideLoadingTask hides, all
 * set once by the constructor.
 */
package databinding;

import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

public final class ActivityBuildAppHomeBinding {
    public final FrameLayout rootView;
    public final WebView webView;
    public final LinearLayout loadingLayout;

    public ActivityBuildAppHomeBinding(FrameLayout rootView, WebView webView, LinearLayout loadingLayout) {
        this.rootView = rootView;
        this.webView = webView;
        this.loadingLayout = loadingLayout;
    }
}
