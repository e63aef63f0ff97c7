/*
 * Native side of the page's JavaScript interface, forwarding each call to one FloatingOverlay that
 * the constructor builds with the activity as its context. Overlay calls are posted to the UI
 * thread through onUiThread; send works in the other direction and evaluates a call inside the
 * page. Without overlay permission, show opens the system settings screen, and its answer returns
 * to the activity in onActivityResult.
 */
package bridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.dravarel.mgwsa.BuildAppDefaultWebKitActivity;

import org.json.JSONObject;

import overlay.FloatingOverlay;

// The page's way to native code: each public operation of the floating overlay, and the web-kit screen
public final class JsBridge {
    public static final int OVERLAY_PERMISSION_REQUEST = 1;

    public final Activity activity;
    public final WebView webView;
    public final FloatingOverlay overlay;

    public JsBridge(Activity activity, WebView webView) {
        this.activity = activity;
        this.webView = webView;
        this.overlay = new FloatingOverlay();
        this.overlay.context = activity;
        // dpToPx turns 50 dp into pixels for this display, so the first icon size depends on the
        // screen's density.
        this.overlay.size = FloatingOverlay.dpToPx(activity, 50);
    }

    // Runs handler(data) in the page
    public final void send(String handler, JSONObject data) {
        // Concatenation builds the call: handler onNative with data {"size":12} gives
        // onNative({"size":12}), since JSONObject's toString renders the data.
        String script = handler + "(" + data + ")";
        // evaluateJavascript must run on the UI thread, so the script is posted there and its
        // result is dropped.
        activity.runOnUiThread(() -> webView.evaluateJavascript(script, null));
    }

    // Runs an operation on the UI thread; one that the overlay refuses is logged
    private void onUiThread(Runnable operation) {
        activity.runOnUiThread(() -> {
            try {
                operation.run();
            } catch (Exception e) {
                // The exception is printed and the lambda returns, so one bad call from the page
                // leaves the UI thread running.
                e.printStackTrace();
            }
        });
    }

    // Without the overlay permission, the system's screen for it is opened instead
    @JavascriptInterface
    public final void show() {
        onUiThread(() -> {
            if (Settings.canDrawOverlays(activity)) {
                overlay.show();
            } else {
                Intent intent = new Intent(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, Uri.parse("package:" + activity.getPackageName()));
                activity.startActivityForResult(intent, OVERLAY_PERMISSION_REQUEST);
            }
        });
    }

    @JavascriptInterface
    public final void hide() {
        onUiThread(overlay::hide);
    }

    @JavascriptInterface
    public final boolean isShown() {
        return overlay.isShown();
    }

    @JavascriptInterface
    public final void rotateIcon(float degrees) {
        onUiThread(() -> overlay.rotateIcon(degrees));
    }

    @JavascriptInterface
    public final void setIconAlpha(float alpha) {
        onUiThread(() -> overlay.setIconAlpha(alpha));
    }

    @JavascriptInterface
    public final void loadAssetImage(String fileName) {
        onUiThread(() -> overlay.loadAssetImage(fileName));
    }

    @JavascriptInterface
    public final void loadImage(String path) {
        onUiThread(() -> overlay.loadImage(path));
    }

    /**
     * Direction 0 shrinks the icon and 1 grows it, the same values SizeClickListener passes.
     */
    @JavascriptInterface
    public final void adjustSize(int direction) {
        onUiThread(() -> overlay.adjustSize(direction));
    }

    @JavascriptInterface
    public final void setSize(int size) {
        onUiThread(() -> overlay.setSize(size));
    }

    @JavascriptInterface
    public final void moveHorizontal(int direction) {
        // Direction 0 moves left and 1 moves right, matching the panel's arrow buttons in
        // FloatingListener.
        onUiThread(() -> overlay.moveHorizontal(direction));
    }

    @JavascriptInterface
    public final void moveVertical(int direction) {
        onUiThread(() -> overlay.moveVertical(direction));
    }

    @JavascriptInterface
    public final void showPanel() {
        onUiThread(overlay::showPanel);
    }

    @JavascriptInterface
    public final void hidePanel() {
        onUiThread(overlay::hidePanel);
    }

    // Opens the web-kit screen with the page's JSON as its extra
    @JavascriptInterface
    public final void openWebKit(String json) {
        // The page's JSON travels unparsed in the extra named after the target class, which is the
        // key the web-kit screen reads.
        activity.startActivity(new Intent(activity, BuildAppDefaultWebKitActivity.class).putExtra("BuildAppDefaultWebKitActivity", json));
    }
}
