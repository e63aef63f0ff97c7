/*
 * Home screen that shows a bundled HTML page in a WebView and connects it to native code. onCreate
 * fills the binding, sets the WebView's clients, registers a JsBridge and only then loads the
 * page. After the bridge's show has asked for overlay permission, onActivityResult posts a
 * DelayedTask chosen by the answer.
 */
package com.dravarel.mgwsa;

import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import app.dialog.BaseActivity;
import app.webview.AppWebViewClient;
import app.webview.DelayedTask;
import app.webview.DownloadHandler;
import app.webview.WebChromeHandler;

import bridge.BridgeHolder;
import bridge.JsBridge;

import databinding.ActivityBuildAppHomeBinding;

import immersion.ImmersionHost;

import strings.StringDecoder;

import views.ViewFinder;

public final class BuildAppHomeActivity extends BaseActivity {
    /**
     * Set on every onCreate, so it refers to the most recently created home screen.
     */
    public static BuildAppHomeActivity activity;

    public ActivityBuildAppHomeBinding binding;
    public BridgeHolder bridgeHolder;
    public WebView webView;

    public final ActivityBuildAppHomeBinding getBinding() {
        return binding;
    }

    public final BridgeHolder getBridgeHolder() {
        return bridgeHolder;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = this;
        View view = this.getLayoutInflater().inflate(R.layout.activity_build_app_home, null, false);
        // findChildView returns null for a missing id, so a layout without webView or
        // loadingLayout leaves a null field here.
        this.binding = new ActivityBuildAppHomeBinding((FrameLayout) view, (WebView) ViewFinder.findChildView(view, R.id.webView), (LinearLayout) ViewFinder.findChildView(view, R.id.loadingLayout));
        this.setContentView(binding.rootView);
        this.webView = binding.webView;
        // JavaScript must be on before the page loads, because the bridge and the page's handlers
        // depend on it.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new AppWebViewClient(AppWebViewClient.MODE_HOME));
        webView.setWebChromeClient(new WebChromeHandler(this, new ImmersionHost(this)));
        webView.setDownloadListener(new DownloadHandler(this));
        // The bridge is added before loadUrl so that its methods already exist when the page's
        // scripts run.
        this.bridgeHolder = new BridgeHolder(new JsBridge(this, webView));
        webView.addJavascriptInterface(bridgeHolder.bridge, StringDecoder.decode(""));
        webView.loadUrl("file:///android_asset/index.html");
    }

    // Back from the system's overlay-permission screen: 4 reports it granted, the default case refused
    @Override
    public final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == JsBridge.OVERLAY_PERMISSION_REQUEST) {
            this.runOnUiThread(new DelayedTask(this, Settings.canDrawOverlays(this) ? 4 : 5));
        }
    }
}
