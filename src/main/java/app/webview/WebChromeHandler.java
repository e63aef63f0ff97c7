/*
 * Supplies the WebView's Chrome client: it replaces the page's JavaScript alert, confirm,
 * beforeunload and prompt dialogs with native AlertDialogs, toggles full screen for custom (for
 * example video) views, and starts the loading-overlay chain once a page finishes loading. The
 * mode set by the constructor picks between two nearly identical branches in each callback; they
 * differ in which host helper titles the dialog and which listener codes are passed to
 * ResultClickListener and PromptClickListener. Every JavaScript dialog is made non-cancelable and
 * returns true, so the page waits until one of its buttons resolves the JsResult.
 */
package app.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.text.InputType;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.EditText;

import checks.Checks;

import com.dravarel.mgwsa.BuildAppDefaultWebKitActivity;
import com.dravarel.mgwsa.BuildAppHomeActivity;
import com.just.agentweb.WebChromeClient;

import config.AppConfig;

import immersion.ImmersionHost;

import java.net.URI;

import strings.StringDecoder;

import text.StringUtils;

public final class WebChromeHandler extends WebChromeClient {

    public static final int DEFAULT_MODE = 0;

    // 0 = created from a plain Context, 1 = created from BuildAppDefaultWebKitActivity
    public final int mode;
    public final Context context;
    /**
     * Called back when the custom view is hidden; onShowCustomView builds its own ImmersionHost
     * instead of using this one.
     */
    public final ImmersionHost fullscreenHelper;
    /**
     * Null when the Context constructor receives something other than an Activity, which turns
     * both custom-view callbacks into no-ops past the super call.
     */
    public final Activity hostActivity;

    public WebChromeHandler(Context context, ImmersionHost immersionHost) {
        this.mode = 0;
        Checks.checkParameterNotNull(context, StringDecoder.decode(""));
        Checks.checkParameterNotNull(immersionHost, StringDecoder.decode(""));
        this.context = context;
        this.fullscreenHelper = immersionHost;
        // Keeps the activity only when the context is one, so the full-screen helpers are never
        // driven without an activity.
        this.hostActivity = context instanceof Activity ? (Activity) context : null;
    }

    public WebChromeHandler(BuildAppDefaultWebKitActivity activity, ImmersionHost immersionHost) {
        this.mode = 1;
        StringDecoder.decode("");
        StringDecoder.decode("");
        this.context = activity;
        this.fullscreenHelper = immersionHost;
        this.hostActivity = activity;
    }

    /**
     * Gives a dialog title from a URL: a URL with the given prefix yields a fixed string;
     * otherwise the URI's host is used, with its first four characters dropped when it starts with
     * a second prefix, so a host "abcdsite.org" that matches becomes "site.org". A malformed URL
     * or one without a host, such as a relative path, yields the empty string.
     */
    public static String extractHost(String rawUrl) {
        if (StringUtils.startsWith(rawUrl, StringDecoder.decode(""), false)) {
            return StringDecoder.decode("");
        }
        try {
            String host = new URI(rawUrl).getHost();
            if (host != null) {
                if (StringUtils.startsWith(host, StringDecoder.decode(""), false)) {
                    host = host.substring(4);
                    Checks.checkExpressionNotNull(host, StringDecoder.decode(""));
                }
                return host;
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return "";
    }

    /**
     * Same steps as extractHost; the mode-1 branches use this one for their dialog titles.
     */
    public static String extractDisplayHost(String rawUrl) {
        if (StringUtils.startsWith(rawUrl, StringDecoder.decode(""), false)) {
            return StringDecoder.decode("");
        }
        try {
            String host = new URI(rawUrl).getHost();
            if (host != null) {
                if (StringUtils.startsWith(host, StringDecoder.decode(""), false)) {
                    host = host.substring(4);
                    Checks.checkExpressionNotNull(host, StringDecoder.decode(""));
                }
                return host;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "";
    }

    @Override
    public final void onHideCustomView() {
        switch (this.mode) {
            case 0:
                int configFlags = AppConfig.flags;
                StringDecoder.decode("");
                // The superclass runs first, so the library's own hide handling happens before the
                // full-screen state changes.
                super.onHideCustomView();
                if (hostActivity == null) {
                    return;
                }
                // Lets the stored helper restore the window after the custom view closes.
                fullscreenHelper.runOnMainThread();
                return;
            default:
                int configFlags2 = AppConfig.flags;
                StringDecoder.decode("");
                super.onHideCustomView();
                if (hostActivity == null) {
                    return;
                }
                fullscreenHelper.runOnMainThread();
                return;
        }
    }

    @Override
    public final boolean onJsAlert(WebView webView, String url, String message, JsResult jsResult) {
        String buttonLabel;
        Context context = this.context;
        switch (this.mode) {
            case 0:
                Checks.checkParameterNotNull(webView, StringDecoder.decode(""));
                Checks.checkParameterNotNull(url, StringDecoder.decode(""));
                Checks.checkParameterNotNull(message, StringDecoder.decode(""));
                Checks.checkParameterNotNull(jsResult, StringDecoder.decode(""));
                buttonLabel = StringDecoder.decode("");
                // Non-cancelable so the dialog can only close through its button, which resolves
                // jsResult through listener code 0; closing it any other way would leave the
                // page's alert() call blocked with no result.
                new AlertDialog.Builder(context).setTitle(extractHost(url)).setMessage(message).setPositiveButton(buttonLabel, new ResultClickListener(jsResult, 0)).setCancelable(false).show();
                return true;
            default:
                Checks.checkParameterNotNull(webView, StringDecoder.decode(""));
                Checks.checkParameterNotNull(url, StringDecoder.decode(""));
                Checks.checkParameterNotNull(message, StringDecoder.decode(""));
                Checks.checkParameterNotNull(jsResult, StringDecoder.decode(""));
                // Mode 1 uses listener code 7 for the same single-button alert.
                new AlertDialog.Builder(context).setTitle(extractDisplayHost(url)).setMessage(message).setPositiveButton(StringDecoder.decode(""), new ResultClickListener(jsResult, 7)).setCancelable(false).show();
                return true;
        }
    }

    @Override
    public final boolean onJsBeforeUnload(WebView webView, String url, String message, JsResult jsResult) {
        String positiveLabel;
        Context context = this.context;
        String negativeLabel;
        switch (this.mode) {
            case 0:
                Checks.checkParameterNotNull(webView, StringDecoder.decode(""));
                Checks.checkParameterNotNull(url, StringDecoder.decode(""));
                Checks.checkParameterNotNull(message, StringDecoder.decode(""));
                Checks.checkParameterNotNull(jsResult, StringDecoder.decode(""));
                positiveLabel = StringDecoder.decode("");
                negativeLabel = StringDecoder.decode("");
                // Two buttons map to listener codes 1 and 2, so the page either leaves or stays
                // depending on which one resolves jsResult.
                new AlertDialog.Builder(context).setTitle(extractHost(url)).setMessage(message).setPositiveButton(positiveLabel, new ResultClickListener(jsResult, 1)).setNegativeButton(negativeLabel, new ResultClickListener(jsResult, 2)).setCancelable(false).show();
                return true;
            default:
                Checks.checkParameterNotNull(webView, StringDecoder.decode(""));
                Checks.checkParameterNotNull(url, StringDecoder.decode(""));
                Checks.checkParameterNotNull(message, StringDecoder.decode(""));
                Checks.checkParameterNotNull(jsResult, StringDecoder.decode(""));
                // Mode 1 uses codes 5 and 6 for the same two buttons.
                new AlertDialog.Builder(context).setTitle(extractDisplayHost(url)).setMessage(message).setPositiveButton(StringDecoder.decode(""), new ResultClickListener(jsResult, 5)).setNegativeButton(StringDecoder.decode(""), new ResultClickListener(jsResult, 6)).setCancelable(false).show();
                return true;
        }
    }

    @Override
    public final boolean onJsConfirm(WebView webView, String url, String message, JsResult jsResult) {
        String positiveLabel;
        String negativeLabel;
        Context context = this.context;
        switch (this.mode) {
            case 0:
                Checks.checkParameterNotNull(webView, StringDecoder.decode(""));
                Checks.checkParameterNotNull(url, StringDecoder.decode(""));
                Checks.checkParameterNotNull(message, StringDecoder.decode(""));
                Checks.checkParameterNotNull(jsResult, StringDecoder.decode(""));
                positiveLabel = StringDecoder.decode("");
                negativeLabel = StringDecoder.decode("");
                // Codes 3 and 4 let the listener resolve the page's confirm() as accepted or
                // declined.
                new AlertDialog.Builder(context).setTitle(extractHost(url)).setMessage(message).setPositiveButton(positiveLabel, new ResultClickListener(jsResult, 3)).setNegativeButton(negativeLabel, new ResultClickListener(jsResult, 4)).setCancelable(false).show();
                return true;
            default:
                Checks.checkParameterNotNull(webView, StringDecoder.decode(""));
                Checks.checkParameterNotNull(url, StringDecoder.decode(""));
                Checks.checkParameterNotNull(message, StringDecoder.decode(""));
                Checks.checkParameterNotNull(jsResult, StringDecoder.decode(""));
                // Mode 1 uses codes 8 and 9 for the same confirm choices.
                new AlertDialog.Builder(context).setTitle(extractDisplayHost(url)).setMessage(message).setPositiveButton(StringDecoder.decode(""), new ResultClickListener(jsResult, 8)).setNegativeButton(StringDecoder.decode(""), new ResultClickListener(jsResult, 9)).setCancelable(false).show();
                return true;
        }
    }

    @Override
    public final boolean onJsPrompt(WebView webView, String url, String message, String defaultValue, JsPromptResult jsPromptResult) {
        switch (this.mode) {
            case 0:
                Checks.checkParameterNotNull(webView, StringDecoder.decode(""));
                Checks.checkParameterNotNull(url, StringDecoder.decode(""));
                Checks.checkParameterNotNull(message, StringDecoder.decode(""));
                // Even defaultValue must be non-null, although JavaScript's prompt() allows it to
                // be omitted.
                Checks.checkParameterNotNull(defaultValue, StringDecoder.decode(""));
                Checks.checkParameterNotNull(jsPromptResult, StringDecoder.decode(""));
                // The field is passed to PromptClickListener, which reads its text when the button
                // is pressed.
                EditText editText = new EditText(this.context);
                // The password variation masks the typed text, and the field starts with the
                // page's default value.
                editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                editText.setText(defaultValue);
                // There is only a positive button, and the dialog cannot be dismissed, so the
                // prompt always ends through the listener with code 0.
                new AlertDialog.Builder(this.context).setTitle(extractHost(url)).setMessage(message).setView(editText).setPositiveButton(StringDecoder.decode(""), new PromptClickListener(jsPromptResult, editText, 0)).setCancelable(false).show();
                return true;
            default:
                Checks.checkParameterNotNull(webView, StringDecoder.decode(""));
                Checks.checkParameterNotNull(url, StringDecoder.decode(""));
                Checks.checkParameterNotNull(message, StringDecoder.decode(""));
                Checks.checkParameterNotNull(defaultValue, StringDecoder.decode(""));
                Checks.checkParameterNotNull(jsPromptResult, StringDecoder.decode(""));
                EditText editText2 = new EditText(this.context);
                editText2.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                editText2.setText(defaultValue);
                new AlertDialog.Builder(this.context).setTitle(extractDisplayHost(url)).setMessage(message).setView(editText2).setPositiveButton(StringDecoder.decode(""), new PromptClickListener(jsPromptResult, editText2, 1)).setCancelable(false).show();
                return true;
        }
    }

    @Override
    public void onProgressChanged(WebView webView, int newProgress) {
        super.onProgressChanged(webView, newProgress);
        // Only mode 0 goes on to the overlay logic; mode 1 returns right after the superclass
        // call.
        switch (this.mode) {
            case 0:
                break;
            default:
                return;
        }
        try {
            int configFlags = AppConfig.flags;
            StringDecoder.decode("");

            // Once the page has fully loaded, start hiding the loading overlay.
            if (newProgress >= 100) {
                Context context = null;
                if (webView != null) {
                    context = webView.getContext();
                }

                Checks.checkNotNull(context, StringDecoder.decode(""));
                // If the WebView belongs to an activity of another type, this cast throws
                // ClassCastException, which the catch below swallows, so the overlay is simply
                // left in place.
                BuildAppHomeActivity activity = (BuildAppHomeActivity) context;

                // Starts the DelayedTask chain on a new thread because its first step sleeps
                // before moving to the UI thread.
                new Thread(new DelayedTask(activity, 0)).start();
            }
        } catch (Exception exception) {
            int configFlags = AppConfig.flags;
            StringDecoder.decode("");
            exception.getMessage();
        }
    }

    @Override
    public final void onShowCustomView(View view, android.webkit.WebChromeClient.CustomViewCallback customViewCallback) {
        Context context = this.context;
        Activity activity = this.hostActivity;
        switch (this.mode) {
            case 0:
                // Unlike onHideCustomView, the super call comes before the flag read here, and it
                // runs even when there is no host activity.
                super.onShowCustomView(view, customViewCallback);
                int configFlags = AppConfig.flags;
                StringDecoder.decode("");
                if (activity == null) {
                    return;
                }
                // A new helper is built for each show, marked full screen, and run; the later hide
                // goes through the stored fullscreenHelper instead.
                ImmersionHost immersionHost = new ImmersionHost(context);
                immersionHost.fullScreen = true;
                immersionHost.runOnMainThread();
                return;
            default:
                super.onShowCustomView(view, customViewCallback);
                int configFlags2 = AppConfig.flags;
                StringDecoder.decode("");
                if (activity == null) {
                    return;
                }
                ImmersionHost immersionHost2 = new ImmersionHost(context);
                immersionHost2.fullScreen = true;
                immersionHost2.runOnMainThread();
                return;
        }
    }
}
