/*
 * Robolectric tests that open the web-kit screen the way the bridge does, with the JSON in its
 * string extra, and check what the screen builds from it. They cover the exit when the extra is
 * missing, the WebView's clients, bridge and header, the load-error dialog, the header buttons,
 * back navigation, and lifecycle calls reaching the WebView. The WebView is reached through the
 * screen's agentWeb, which stays null when the screen exits early.
 */
package com.dravarel.mgwsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;

import app.webview.AppWebViewClient;
import app.webview.DownloadHandler;
import app.webview.WebChromeHandler;

import bridge.JsBridge;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class BuildAppDefaultWebKitActivityTest {

    // The screen as the page's bridge opens it: the JSON in the string extra
    static BuildAppDefaultWebKitActivity open(String json) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuildAppDefaultWebKitActivity.class);
        // A null json leaves the extra out entirely, which is the case the first test checks.
        if (json != null) {
            intent.putExtra("BuildAppDefaultWebKitActivity", json);
        }
        // setup runs the lifecycle through resume, so onCreate's work, including an early finish,
        // is complete on return.
        return Robolectric.buildActivity(BuildAppDefaultWebKitActivity.class, intent).setup().get();
    }

    static WebView pageOf(BuildAppDefaultWebKitActivity screen) {
        return screen.agentWeb.getWebView();
    }

    @Test
    public void withoutTheKeyItLeavesThroughTheExitHandler() {
        BuildAppDefaultWebKitActivity screen = open(null);
        assertTrue(screen.isFinishing());
        // Leaving without the extra shows exactly one toast and finishes the screen, which is
        // ActionHandler's mode 1 path.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(null, screen.agentWeb);
    }

    @Test
    public void buildsThePageWithItsClientsAndBridge() {
        BuildAppDefaultWebKitActivity screen = open("{\"\": \"false\"}");
        WebView webView = pageOf(screen);
        ShadowWebView page = shadowOf(webView);

        assertSame(screen.getBinding().linearLayout, webView.getParent());
        // The JSON's value becomes the page's URL and is loaded as given.
        assertEquals("false", page.getLastLoadedUrl());
        // All three clients are built in their web-kit mode 1.
        assertEquals(1, ((AppWebViewClient) page.getWebViewClient()).mode);
        assertEquals(1, ((WebChromeHandler) page.getWebChromeClient()).mode);
        assertEquals(1, ((DownloadHandler) page.getDownloadListener()).mode);
        assertSame(webView, ((JsBridge) page.getJavascriptInterface("")).webView);
        assertEquals(View.VISIBLE, screen.getBinding().head.getVisibility());
        // The header is visible, but its open-outside button starts hidden.
        assertEquals(View.GONE, screen.getBinding().open.getVisibility());

        // Makes later loads report success to the clients, so the load below reaches the
        // page-finished callback.
        page.performSuccessfulPageLoadClientCallbacks();
        webView.loadUrl("https://example.org/");
        // The page-finished update is posted, so it takes effect only after the looper is idled.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, screen.getBinding().loading.getVisibility());
        // After the load, the header text equals the loaded URL.
        assertEquals("https://example.org/", screen.getBinding().urlTitle.getText().toString());
    }

    @Test
    public void aUrlEndsInTheLoadErrorDialogWhoseButtonFinishes() {
        BuildAppDefaultWebKitActivity screen = open("{\"\": \"https://example.org/\"}");
        // Opening an https URL leaves a dialog showing while the screen stays open.
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        assertFalse(screen.isFinishing());

        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void headerButtonsCloseAndOpenOutside() {
        BuildAppDefaultWebKitActivity screen = open("{\"\": \"false\"}");
        // The button still responds to clicks while hidden, and it sends the loaded URL to another
        // app by ACTION_VIEW.
        screen.getBinding().open.performClick();
        Intent outside = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertEquals(Uri.parse("false"), outside.getData());

        assertFalse(screen.isFinishing());
        screen.getBinding().end.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void backKeyGoesBackInThePageHistory() {
        BuildAppDefaultWebKitActivity screen = open("{\"\": \"false\"}");
        ShadowWebView page = shadowOf(pageOf(screen));
        page.pushEntryToHistory("https://example.org/a");
        page.pushEntryToHistory("https://example.org/b");

        // Back is consumed while the page has history: there is one goBack and no finish.
        assertTrue(screen.onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, page.getGoBackInvocations());
        assertFalse(screen.isFinishing());
    }

    @Test
    public void pauseAndDestroyReachThePage() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BuildAppDefaultWebKitActivity.class).putExtra("BuildAppDefaultWebKitActivity", "{\"\": \"false\"}");
        ActivityController<BuildAppDefaultWebKitActivity> controller = Robolectric.buildActivity(BuildAppDefaultWebKitActivity.class, intent).setup();
        ShadowWebView page = shadowOf(pageOf(controller.get()));
        // Pausing the activity pauses the WebView, and destroying the activity destroys the
        // WebView.
        controller.pause();
        assertTrue(page.wasOnPauseCalled());
        controller.stop().destroy();
        assertTrue(page.wasDestroyCalled());
    }
}
