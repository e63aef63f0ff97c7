/*
 * Starts BuildAppHomeActivity under Robolectric and checks its home screen. The launcher test
 * resolves the manifest's launcher entry to the class it builds. It then reads the shadow WebView
 * for the loaded asset page, JavaScript, the modes of its three clients and the bridge object. The
 * other two tests call the chrome and view clients by hand and watch the loading layout: one
 * advances the main looper's clock so a fade can finish, and the other only drains queued tasks.
 * WebClientsTest also uses start().
 */
package com.dravarel.mgwsa;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebResourceError;
import android.webkit.WebView;

import app.webview.AppWebViewClient;
import app.webview.DownloadHandler;
import app.webview.WebChromeHandler;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowWebView;

@RunWith(RobolectricTestRunner.class)
public class BuildAppHomeActivityTest {

    /**
     * setup() runs create, start, postCreate, resume and visible, so the layout and web view exist
     * when this returns.
     */
    static BuildAppHomeActivity start() {
        return Robolectric.buildActivity(BuildAppHomeActivity.class).setup().get();
    }

    // The app's start: the launcher intent's activity, and what its home screen shows (the README's start command)
    @Test
    public void launcherStartsHomeWithItsClientsAndStartPage() throws Exception {
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // The first launcher match is taken; if there is none, get(0) throws and the test fails
        // before anything is built.
        ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0).get(0);
        // asSubclass throws ClassCastException unless the launcher class is BuildAppHomeActivity
        // or a subclass; the launcher intent is passed so the activity gets the intent a real
        // launch would give.
        BuildAppHomeActivity home = (BuildAppHomeActivity) Robolectric.buildActivity(Class.forName(info.activityInfo.name).asSubclass(BuildAppHomeActivity.class), launcher).setup().get();

        ShadowWebView page = shadowOf(home.webView);
        assertEquals("file:///android_asset/index.html", page.getLastLoadedUrl());
        assertTrue(home.webView.getSettings().getJavaScriptEnabled());
        assertEquals(AppWebViewClient.MODE_HOME, ((AppWebViewClient) page.getWebViewClient()).mode);
        assertEquals(0, ((WebChromeHandler) page.getWebChromeClient()).mode);
        assertEquals(0, ((DownloadHandler) page.getDownloadListener()).mode);
        // The object registered under the empty interface name must be the very bridge the
        // activity holds.
        assertSame(home.getBridgeHolder().bridge, page.getJavascriptInterface(""));
        assertSame(home, BuildAppHomeActivity.activity);

        System.out.println("Home screen loaded " + page.getLastLoadedUrl() + "; visible views:");
        printVisible(home.getBinding().rootView, "  ");
    }

    static void printVisible(View view, String indent) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        String id = view.getId() == View.NO_ID ? "" : " #" + view.getResources().getResourceEntryName(view.getId());
        System.out.println(indent + view.getClass().getSimpleName() + id);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printVisible(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }

    @Test
    public void fullProgressFadesTheLoadingLayoutAndThenHidesIt() throws Exception {
        BuildAppHomeActivity home = start();
        View loading = home.getBinding().loadingLayout;
        assertEquals(View.VISIBLE, loading.getVisibility());
        shadowOf(home.webView).getWebChromeClient().onProgressChanged(home.webView, 100);

        ShadowLooper main = shadowOf(Looper.getMainLooper());
        long deadline = System.currentTimeMillis() + 5000;
        // Waits in real time until the main looper has work queued, polling every 20 ms for at
        // most 5000 ms; if nothing arrives the loop just ends and idleFor still runs.
        while (main.isIdle() && System.currentTimeMillis() < deadline) {
            Thread.sleep(20);
        }
        // 1100 ms of looper time must be enough for the fade to reach zero alpha and for the
        // layout to be hidden after it.
        main.idleFor(Duration.ofMillis(1100));
        assertEquals(0f, loading.getAlpha(), 0f);
        assertEquals(View.GONE, loading.getVisibility());
    }

    @Test
    public void loadErrorHidesTheLoadingLayoutAtOnce() {
        BuildAppHomeActivity home = start();
        WebView webView = home.webView;
        // -2 is WebViewClient.ERROR_HOST_LOOKUP, matching the description given.
        shadowOf(webView).getWebViewClient().onReceivedError(webView, Requests.of("https://example.org/"), new WebResourceError() {
            @Override
            public int getErrorCode() {
                return -2;
            }

            @Override
            public CharSequence getDescription() {
                return "net::ERR_NAME_NOT_RESOLVED";
            }
        });
        // Only queued tasks run here and no looper time passes, so the layout must already be GONE
        // without any animation time.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, home.getBinding().loadingLayout.getVisibility());
    }
}
