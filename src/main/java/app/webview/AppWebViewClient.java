/*
 * A WebView client whose behaviour is fixed by the mode passed to the constructor: mode 0 serves a
 * BuildAppHomeActivity, and any other value serves a BuildAppDefaultWebKitActivity. Page-finish
 * and error callbacks post tasks to the hosting activity's UI thread, so the view's context must
 * be that activity. In mode 0, one exact URL is answered with a response built in memory rather
 * than fetched. Every link navigation is taken over. URLs starting with an accepted decoded prefix
 * load into the same view. Others lead to a non-cancelable dialog, which in mode 0 appears only
 * when a debug flag is on.
 */
package app.webview;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;

import app.dispatch.DispatchTask;

import com.dravarel.mgwsa.BuildAppDefaultWebKitActivity;
import com.dravarel.mgwsa.BuildAppHomeActivity;
import com.just.agentweb.WebViewClient;

import java.io.ByteArrayInputStream;
import java.util.Objects;

import text.StringUtils;

import strings.StringDecoder;
import java.nio.charset.StandardCharsets;
import config.AppConfig;
import app.download.DebugFlags;

public final class AppWebViewClient extends WebViewClient
{
    /**
     * Both constants are 0, so either one selects the first case in every switch below; only a
     * value other than 0 reaches the default branches.
     */
    public final static int MODE_DEFAULT = 0;
    public final static int MODE_HOME = 0;

    /**
     * Set once at construction and read by every callback to pick its branch.
     */
    public final int mode;

    public AppWebViewClient(int mode)
    {
        super();

        this.mode = mode;
    }

    @Override
    public final void onPageFinished(WebView view, String url)
    {
        switch (mode)
        {
            case MODE_DEFAULT:
                try
                {
                    Context context = view.getContext();

                    // The cast throws ClassCastException when the context is not a
                    // BuildAppHomeActivity; the catch swallows it, so the loading task is simply
                    // not posted.
                    BuildAppHomeActivity host = (BuildAppHomeActivity) context;
                    host.runOnUiThread(new HideLoadingTask(1));
                }
                catch (Exception e)
                {
                    int level = AppConfig.logLevel;
                    String tag = StringDecoder.decode("");
                    String item = e.getMessage();
                }

                // Placed after the try block so the base handling runs whether or not the task was
                // posted.
                super.onPageFinished(view, url);
            break;

            default:
                // Here the base class runs first, before the task is posted, the reverse of mode
                // 0.
                super.onPageFinished(view, url);

                Context context = view.getContext();

                // There is no try here, so a context that is not a BuildAppDefaultWebKitActivity
                // makes the cast throw out of the callback.
                Activity activity = (BuildAppDefaultWebKitActivity) context;
                activity.runOnUiThread(new DispatchTask(activity, 6, view));

                {
                    int level = AppConfig.logLevel;
                    String tag = StringDecoder.decode("");
                }
            break;
        }
    }

    @Override
    public final void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error)
    {
        switch (mode)
        {
            case MODE_DEFAULT:
                {
                    int level = AppConfig.logLevel;
                    String item1 = StringDecoder.decode("");
                    int item2 = error.getErrorCode();
                    String item3 = StringDecoder.decode("");
                    String item4 = Objects.toString(error.getDescription());
                }

                try
                {
                    Context context = view.getContext();

                    BuildAppHomeActivity host = (BuildAppHomeActivity) context;
                    // Nothing checks whether the failed request is for the main frame, so each
                    // error reported in mode 0 posts its own task.
                    host.runOnUiThread(new DelayedTask(host, 3));
                }
                catch (Exception e)
                {
                    int level = AppConfig.logLevel;
                    String tag = StringDecoder.decode("");
                    String item = e.getMessage();
                }

                super.onReceivedError(view, request, error);
            break;

            default:
                {
                    int level = AppConfig.logLevel;
                    String item1 = StringDecoder.decode("");
                    int item2 = error.getErrorCode();
                    String item3 = StringDecoder.decode("");
                    String item4 = Objects.toString(error.getDescription());
                }

                super.onReceivedError(view, request, error);
            break;
        }
    }

    @Override
    public final WebResourceResponse shouldInterceptRequest(WebView view, final WebResourceRequest request)
    {
        switch (mode)
        {
            case MODE_DEFAULT:
                WebResourceResponse response;

                final String url = request.getUrl().toString();

                // Exact, case-sensitive equality with one decoded URL; any other URL, even one
                // differing only in its query, goes to the base class.
                if (url.equals(StringDecoder.decode("")))
                {
                    try
                    {
                        String mimeType = StringDecoder.decode("");
                        String encoding = StringDecoder.decode("");
                        // The body is the UTF-8 bytes of a decoded string, wrapped in a stream
                        // that the WebView reads as the resource content.
                        final byte[] bytes = StringDecoder.decode("").getBytes(StandardCharsets.UTF_8);
                        ByteArrayInputStream stream = new ByteArrayInputStream(bytes);

                        response = new WebResourceResponse(mimeType, encoding, stream);
                    }
                    catch (Exception e)
                    {
                        int level = AppConfig.logLevel;
                        String tag = StringDecoder.decode("");
                        String item = e.toString();

                        // Returning null lets the WebView fetch the resource over the network as
                        // usual.
                        response = null;
                    }
                }
                else
                {
                    response = super.shouldInterceptRequest(view, request);
                }

                return response;

            default:
                return super.shouldInterceptRequest(view, request);
        }
    }

    @Override
    public final boolean shouldOverrideUrlLoading(WebView view, final WebResourceRequest request)
    {
        switch (mode)
        {
            case MODE_DEFAULT:
                {
                    int level = AppConfig.logLevel;
                    String item1 = StringDecoder.decode("");
                    String item2 = Objects.toString(request.getUrl());
                }

                String[] prefixes = {
                    StringDecoder.decode(""),
                    StringDecoder.decode(""),
                    StringDecoder.decode("")
                };

                boolean found = false;
                // Stops at the first of the three prefixes the URL starts with; any match gives
                // the same outcome, so order only affects how early the loop ends.
                for (int i = 0; i < prefixes.length; i++)
                {
                    String prefix = prefixes[i];

                    String url = request.getUrl().toString();

                    boolean matches = StringUtils.startsWith(url, prefix, false);

                    if (matches)
                    {
                        found = true;
                        break;
                    }
                }

                if (found)
                {
                    int level = AppConfig.logLevel;
                    String tag = StringDecoder.decode("");

                    // The URL is loaded explicitly because returning true below stops the WebView
                    // from loading it on its own.
                    view.loadUrl(request.getUrl().toString());
                }
                else
                {
                    int level = AppConfig.logLevel;
                    String tag = StringDecoder.decode("");

                    // With the flag off, an unmatched URL is neither loaded nor shown, so the tap
                    // has no visible effect.
                    if (DebugFlags.showRedirectDialog)
                    {
                        // Cancelable is false, so the dialog closes only through one of its two
                        // buttons.
                        new AlertDialog.Builder(view.getContext()).setCancelable(false)
                                .setTitle(StringDecoder.decode(""))
                                .setMessage(StringDecoder.decode(""))
                                .setPositiveButton(StringDecoder.decode(""), new DialogPositiveListener(view, request, 0))
                                .setNeutralButton(StringDecoder.decode(""), new CancelClickListener(1))
                                .show();
                    }
                }

                // Always true in this mode: the WebView never follows a link by itself, and only
                // the explicit loadUrl call above navigates.
                return true;

            default:
                {
                    int level = AppConfig.logLevel;
                    String item1 = StringDecoder.decode("");
                    String item2 = Objects.toString(request.getUrl());
                }

                String urlString = request.getUrl().toString();

                // This prefix is tried first; a URL failing it gets a second prefix check, and a
                // match on either loads it the same way.
                boolean appUrl = StringUtils.startsWith(urlString, StringDecoder.decode(""), false);

                if (appUrl)
                {
                    view.loadUrl(request.getUrl().toString());
                }
                else
                {
                    boolean allowed = StringUtils.startsWith(urlString, StringDecoder.decode(""), false);

                    if (allowed)
                    {
                        view.loadUrl(request.getUrl().toString());
                    }
                    else
                    {
                        // Unlike mode 0, this dialog appears for every URL matching neither
                        // prefix, with no debug flag consulted.
                        new AlertDialog.Builder(view.getContext()).setCancelable(false)
                            .setTitle(StringDecoder.decode(""))
                            .setMessage(StringDecoder.decode(""))
                            .setPositiveButton(StringDecoder.decode(""), new DialogPositiveListener(view, request, 1))
                            .setNeutralButton(StringDecoder.decode(""), new CancelClickListener(4))
                            .show();
                    }
                }

                // As in mode 0, true means the WebView leaves every navigation to the loadUrl
                // calls or the dialog above.
                return true;
        }
    }
}
