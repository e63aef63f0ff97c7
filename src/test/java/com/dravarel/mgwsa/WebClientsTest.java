/*
 * Runs the same client checks against both page setups that pages() builds. The checks cover link
 * handling, request interception, JavaScript dialogs, full-screen custom views and downloads. Each
 * test calls the view, chrome or download client directly, then reads Robolectric shadows for
 * loaded URLs, started activities, toasts, dialogs and system-service requests. Dialog answers go
 * through click(), which presses a button on the most recent dialog and drains the main looper so
 * that posted work finishes before the asserts.
 */
package com.dravarel.mgwsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DownloadManager;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.webkit.JsPromptResult;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;

import app.download.DebugFlags;
import app.webview.DialogPositiveListener;
import app.webview.DownloadHandler;

import dialog.DialogClickListener;

import java.util.Arrays;
import java.util.List;
import java.util.function.Consumer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WebClientsTest {
    /**
     * Used both as the page URL in the JavaScript dialogs and as the file in the download tests.
     */
    static final String URL = "https://example.org/file.zip";

    // The home's page (mode 0) and the web-kit screen's page (mode 1)
    static List<WebView> pages() {
        // Each call starts two new activities, so a test that calls pages() twice gets separate
        // pages.
        return Arrays.asList(BuildAppHomeActivityTest.start().webView,
                BuildAppDefaultWebKitActivityTest.pageOf(BuildAppDefaultWebKitActivityTest.open("{\"\": \"false\"}")));
    }

    static AlertDialog click(int button) {
        // A dialog must already have been shown, since with none the latest dialog is null and
        // getButton throws.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        dialog.getButton(button).performClick();
        // Drains the main looper so that work the button handler posts has run before the caller
        // asserts.
        shadowOf(Looper.getMainLooper()).idle();
        return dialog;
    }

    @Test
    public void linksLoadInPlaceInEachModeAndTheLeaveDialogOpensOutside() {
        for (WebView webView : pages()) {
            // In both modes the client claims the navigation by returning true and loads the URL
            // into the same WebView.
            assertTrue(shadowOf(webView).getWebViewClient().shouldOverrideUrlLoading(webView, Requests.of("https://example.org/next")));
            assertEquals("https://example.org/next", shadowOf(webView).getLastLoadedUrl());
        }
        WebView webView = pages().get(0);
        // The positive button of the leave dialog must start an outside activity whose data is the
        // request's URL.
        new DialogPositiveListener(webView, Requests.of("https://example.org/away"), 0).onClick(null, DialogInterface.BUTTON_POSITIVE);
        Intent outside = shadowOf((Activity) webView.getContext()).getNextStartedActivity();
        assertEquals("https://example.org/away", outside.getDataString());
    }

    @Test
    public void theHiddenUrlIsAnsweredInlineOnTheHomeAndOthersPass() throws Exception {
        List<WebView> pages = pages();
        WebViewClient home = shadowOf(pages.get(0)).getWebViewClient();
        // The home client answers this request itself with a response body that has no bytes
        // available.
        WebResourceResponse inline = home.shouldInterceptRequest(pages.get(0), Requests.of(""));
        assertEquals(0, inline.getData().available());
        // A null return leaves the request to the WebView, as for any other URL on the home page
        // and for every URL on the mode-1 page.
        assertNull(home.shouldInterceptRequest(pages.get(0), Requests.of("https://example.org/")));
        assertNull(shadowOf(pages.get(1)).getWebViewClient().shouldInterceptRequest(pages.get(1), Requests.of("")));
    }

    // Shows a page dialog and clicks a button: true when the page's result was confirmed, false when cancelled
    static Boolean answer(Consumer<JsResult> dialog, int button) {
        // The receiver does nothing; confirm() and cancel() only record their state on the result
        // for the checks below.
        JsResult result = new JsResult(answered -> { });
        dialog.accept(result);
        click(button);
        // Null means the button neither confirmed nor cancelled, which makes the list comparison
        // in the test fail.
        return result.getResult() ? Boolean.TRUE : shadowOf(result).wasCancelled() ? Boolean.FALSE : null;
    }

    @Test
    public void eachPageDialogAnswersThePage() {
        for (WebView webView : pages()) {
            WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
            List<Boolean> answers = Arrays.asList(
                    answer(result -> chrome.onJsAlert(webView, URL, "alert", result), AlertDialog.BUTTON_POSITIVE),
                    answer(result -> chrome.onJsConfirm(webView, URL, "confirm", result), AlertDialog.BUTTON_POSITIVE),
                    answer(result -> chrome.onJsConfirm(webView, URL, "confirm", result), AlertDialog.BUTTON_NEGATIVE),
                    answer(result -> chrome.onJsBeforeUnload(webView, URL, "leave", result), AlertDialog.BUTTON_POSITIVE),
                    answer(result -> chrome.onJsBeforeUnload(webView, URL, "leave", result), AlertDialog.BUTTON_NEGATIVE));
            // Positive buttons confirm and negative ones cancel; the alert is answered by its
            // positive button alone.
            assertEquals(Arrays.asList(true, true, false, true, false), answers);

            JsPromptResult prompt = new JsPromptResult(result -> { });
            chrome.onJsPrompt(webView, URL, "prompt", "given", prompt);
            // The prompt dialog's custom view must be an EditText that starts filled with the
            // page's default value.
            EditText field = (EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
            assertEquals("given", field.getText().toString());
            field.setText("typed");
            click(AlertDialog.BUTTON_POSITIVE);
            // Confirming copies the edited text, not the default, into the prompt's string result.
            assertEquals("typed", prompt.getStringResult());
        }
    }

    @Test
    public void customViewTurnsFullScreenOnAndOff() {
        for (WebView webView : pages()) {
            View decor = ((Activity) webView.getContext()).getWindow().getDecorView();
            // An array is used so that the callback lambda can set the flag while the variable
            // stays effectively final.
            boolean[] hidden = {false};
            WebChromeClient chrome = shadowOf(webView).getWebChromeClient();
            View video = new View(webView.getContext());
            // Only the mode-1 page goes through the AgentWeb client, which puts the video on the
            // decor view and calls the callback on hide; the home page must do neither.
            boolean throughAgentWeb = webView.getContext() instanceof BuildAppDefaultWebKitActivity;

            chrome.onShowCustomView(video, () -> hidden[0] = true);
            // Both modes must set the full-screen flag on the decor view, whichever one adds the
            // video.
            assertTrue((decor.getSystemUiVisibility() & View.SYSTEM_UI_FLAG_FULLSCREEN) != 0);
            assertEquals(throughAgentWeb, video.getParent() == decor);
            chrome.onHideCustomView();
            // Hiding must clear every system UI flag, not just the full-screen one.
            assertEquals(0, decor.getSystemUiVisibility());
            assertEquals(throughAgentWeb, hidden[0]);
            assertNull(video.getParent());
        }
    }

    @Test
    public void downloadsShowTheToastAndModeZeroObeysTheFlag() {
        for (WebView webView : pages()) {
            // The arguments are URL, user agent, content disposition, MIME type and length; each
            // page's listener must show exactly one toast, two in all.
            shadowOf(webView).getDownloadListener().onDownloadStart(URL, "", "", "application/zip", 1);
        }
        assertEquals(2, ShadowToast.shownToastCount());

        // The flag is static, so the finally block restores it for later tests; with it off, the
        // mode-0 listener must show neither a toast nor a dialog.
        DebugFlags.downloadsEnabled = false;
        try {
            shadowOf(pages().get(0)).getDownloadListener().onDownloadStart(null, "", "", "", 0);
        } finally {
            DebugFlags.downloadsEnabled = true;
        }
        assertEquals(2, ShadowToast.shownToastCount());
        // No download in this test may open an alert dialog, because Robolectric clears the latest
        // dialog between tests.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void theDownloadDialogsButtonsCancelDownloadAndOpen() {
        WebView webView = pages().get(0);
        DownloadHandler handler = (DownloadHandler) shadowOf(webView).getDownloadListener();
        handler.onDownloadStart(null, "", "", "", 0);
        // The download dialog's negative button only dismisses it.
        assertFalse(click(AlertDialog.BUTTON_NEGATIVE).isShowing());

        Context context = webView.getContext();
        // Mode 0 with the positive button must queue one DownloadManager request and post one
        // notification.
        new DialogClickListener(URL, handler, 0).onClick(null, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, shadowOf((DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE)).getRequestCount());
        assertEquals(1, shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE)).size());

        // Mode 1 with the neutral button must open the URL in an outside activity instead.
        new DialogClickListener(URL, handler, 1).onClick(null, DialogInterface.BUTTON_NEUTRAL);
        assertEquals(URL, shadowOf((Activity) context).getNextStartedActivity().getDataString());
    }
}
