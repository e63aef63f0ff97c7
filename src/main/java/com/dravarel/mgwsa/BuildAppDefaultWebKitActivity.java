/*
 * Shows a web page in an AgentWeb-managed WebView, configured from a JSON string passed as an
 * intent extra. onCreate inflates the layout, checks that each expected child view exists and
 * builds the binding from them. It then parses the extra and exits through exitHandler when the
 * JSON matches a decoded string or lacks a required key. Otherwise it stores the page URL and
 * indicator flag, sets the header's visibility from a nested options object, builds the AgentWeb
 * instance inside linearLayout, loads the URL, adjusts WebView settings and registers a JsBridge.
 * The pause, resume, destroy and key handlers all forward to the agentWeb field that this setup
 * assigns.
 */
package com.dravarel.mgwsa;

import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.google.android.material.card.MaterialCardView;
import com.just.agentweb.AgentWeb;
import com.just.agentweb.JsInterfaceHolder;

import bridge.JsBridge;

import config.AppConfig;

import databinding.ActivityBuildAppDefaultWebKitBinding;

import app.dialog.BaseActivity;

import app.explorer.ActivityClickListener;

import org.json.JSONObject;

import strings.StringDecoder;

import app.tasks.DialogClickHandler;

import immersion.ImmersionHost;

import checks.Checks;

import views.ViewFinder;

import app.webview.ActionHandler;
import app.webview.AppWebViewClient;
import app.webview.DownloadHandler;
import app.webview.WebChromeHandler;

/**
 * Only onCreate assigns agentWeb, and only on its success path; an early exit leaves it null, and
 * a setup failure may do so too, so every override below reads it behind a null guard.
 */
public final class BuildAppDefaultWebKitActivity extends BaseActivity {
    /**
     * Assigned once in onCreate after every child view is found; read through getBinding so an
     * access before that point fails instead of yielding null.
     */
    public ActivityBuildAppDefaultWebKitBinding binding;

    /**
     * Built and loaded in onCreate; stays null when onCreate exits early, which the lifecycle
     * methods below survive by catching the resulting exception.
     */
    public AgentWeb agentWeb;
    /**
     * Page address read from the intent JSON; checked for null again before each go call.
     */
    public String url;
    /**
     * Chooses between the default progress indicator and a closed one; starts true and is
     * overwritten from the intent JSON, where an absent key also gives true.
     */
    public boolean showIndicator = true;
    /**
     * Receives the handle call on each early exit from onCreate, before any web view exists.
     */
    public final ActionHandler exitHandler = new ActionHandler(this, 1);
    public static final int defaultValue = 0;

    /**
     * Returns the binding, or fails when onCreate has not assigned it yet, so callers never
     * receive null.
     */
    public final ActivityBuildAppDefaultWebKitBinding getBinding() {
        ActivityBuildAppDefaultWebKitBinding binding = this.binding;
        if (binding == null) {
            Checks.throwUninitialized(StringDecoder.decode(""));
            // Even if throwUninitialized returns, throw null still raises a NullPointerException,
            // so this method cannot fall through.
            throw null;
        }
        return binding;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        try {
            super.onCreate(savedInstanceState);
            // Inflated without a parent so the same view can later be passed, through the binding,
            // to setContentView.
            View view = this.getLayoutInflater().inflate(R.layout.activity_build_app_default_web_kit, null, false);
            // Each child view is looked up in turn; the id of the first missing one is reported below
            int missingId = R.id.end;
            // Example: if end and head exist but line does not, missingId holds R.id.line when the
            // nesting falls through, and the error built below names that resource.
            ImageView endView = (ImageView) ViewFinder.findChildView(view, R.id.end);
            if (endView != null) {
                missingId = R.id.head;
                RelativeLayout headLayout = (RelativeLayout) ViewFinder.findChildView(view, R.id.head);
                if (headLayout != null) {
                    missingId = R.id.line;
                    // The line view and, further down, the title view are only checked for
                    // presence; the binding constructor takes neither of them.
                    if ((LinearLayout) ViewFinder.findChildView(view, R.id.line) != null) {
                        missingId = R.id.linearLayout;
                        LinearLayout linearLayout = (LinearLayout) ViewFinder.findChildView(view, R.id.linearLayout);
                        if (linearLayout != null) {
                            missingId = R.id.loading;
                            LinearLayout loadingLayout = (LinearLayout) ViewFinder.findChildView(view, R.id.loading);
                            if (loadingLayout != null) {
                                // A root of any other type raises ClassCastException here, which
                                // the outer catch rethrows unchanged.
                                ConstraintLayout rootLayout = (ConstraintLayout) view;
                                missingId = R.id.open;
                                ImageView openView = (ImageView) ViewFinder.findChildView(view, R.id.open);
                                if (openView != null) {
                                    missingId = R.id.title;
                                    if ((TextView) ViewFinder.findChildView(view, R.id.title) != null) {
                                        missingId = R.id.urlTitle;
                                        TextView urlTitleView = (TextView) ViewFinder.findChildView(view, R.id.urlTitle);
                                        if (urlTitleView != null) {
                                            missingId = R.id.vertical;
                                            MaterialCardView verticalCard = (MaterialCardView) ViewFinder.findChildView(view, R.id.vertical);
                                            if (verticalCard != null) {
                                                // The binding receives eight views in the order its
                                                // constructor expects; swapping two of the same type
                                                // would compile but wire the wrong views.
                                                ActivityBuildAppDefaultWebKitBinding activityBuildAppDefaultWebKitBinding = new ActivityBuildAppDefaultWebKitBinding(rootLayout, endView, headLayout, linearLayout, loadingLayout, openView, urlTitleView, verticalCard);
                                                StringDecoder.decode("");
                                                StringDecoder.decode("");
                                                this.binding = activityBuildAppDefaultWebKitBinding;
                                                // The content view is set only after the field is
                                                // stored, because getBinding throws while binding is
                                                // null.
                                                this.setContentView(this.getBinding().rootView);
                                                new ImmersionHost(this).runOnMainThread();
                                                // end and open share one listener class; the second
                                                // argument selects which action each click runs.
                                                this.getBinding().end.setOnClickListener(new ActivityClickListener(this, 0));
                                                this.getBinding().open.setOnClickListener(new ActivityClickListener(this, 1));
                                                StringDecoder.decode("");
                                                JSONObject intentJson = null;
                                                // Null intent, absent extra and malformed JSON all
                                                // end as an empty object, so the checks below always
                                                // have a JSONObject to read; for example an extra of
                                                // "abc" makes the constructor throw JSONException,
                                                // which is printed and replaced by new JSONObject().
                                                try {
                                                    Intent intent = this.getIntent();
                                                    if (intent == null) {
                                                        intentJson = new JSONObject();
                                                    } else {
                                                        int logLevel = AppConfig.logLevel;
                                                        StringDecoder.decode("");
                                                        StringDecoder.decode("");
                                                        intent.getStringExtra("BuildAppDefaultWebKitActivity");
                                                        String intentData = intent.getStringExtra("BuildAppDefaultWebKitActivity");
                                                        if (intentData == null) {
                                                            intentJson = new JSONObject();
                                                        } else {
                                                            intentJson = new JSONObject(intentData);
                                                        }
                                                    }
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    intentJson = new JSONObject();
                                                }

                                                // The whole serialised object is compared with a
                                                // decoded string; on a match the activity hands off
                                                // to exitHandler and returns before any web view
                                                // exists, so agentWeb stays null.
                                                boolean isDefault = Checks.areEqual(intentJson.toString(), StringDecoder.decode(""));
                                                if (isDefault) {
                                                    exitHandler.handle(StringDecoder.decode(""));
                                                    return;
                                                }
                                                // The key is tested first so that getString below
                                                // never runs for an absent key; getString sits
                                                // outside the parsing try, so a JSONException from
                                                // it leaves through the outer catch.
                                                if (!intentJson.has(StringDecoder.decode(""))) {
                                                    exitHandler.handle(StringDecoder.decode(""));
                                                    return;
                                                }
                                                String pageUrl = intentJson.getString(StringDecoder.decode(""));
                                                Checks.checkNotNullValue(pageUrl, StringDecoder.decode(""));
                                                this.url = pageUrl;
                                                if (intentJson.has(StringDecoder.decode(""))) {
                                                    intentJson.getString(StringDecoder.decode(""));
                                                }
                                                // optBoolean falls back to true when the key is
                                                // absent or its value cannot be read as a boolean,
                                                // matching the field's initial value.
                                                this.showIndicator = intentJson.optBoolean(StringDecoder.decode(""), true);
                                                int logLevel = AppConfig.logLevel;
                                                StringDecoder.decode("");
                                                intentJson.toString();
                                                // optJSONObject returns null for an absent key or a
                                                // non-object value; replacing it with an empty
                                                // object keeps the lookups below from hitting null.
                                                JSONObject options = intentJson.optJSONObject(StringDecoder.decode(""));
                                                if (options == null) {
                                                    options = new JSONObject();
                                                }
                                                // Defaults to false, so when options are absent the
                                                // open button and the vertical card are hidden
                                                // whenever the header is shown.
                                                boolean showOpen = options.optBoolean(StringDecoder.decode(""), false);
                                                boolean hideHead = Checks.areEqual(options.toString(), StringDecoder.decode(""));
                                                // On a match the whole header is removed and
                                                // showOpen is ignored; otherwise the header is shown
                                                // and open plus vertical are hidden unless showOpen
                                                // is true.
                                                if (hideHead) {
                                                    this.getBinding().head.setVisibility(View.GONE);
                                                } else {
                                                    this.getBinding().head.setVisibility(View.VISIBLE);
                                                    if (!showOpen) {
                                                        this.getBinding().open.setVisibility(View.GONE);
                                                        this.getBinding().vertical.setVisibility(View.GONE);
                                                    }
                                                }
                                                ActivityBuildAppDefaultWebKitBinding currentBinding = this.getBinding();
                                                StringDecoder.decode("");
                                                // The container the AgentWeb view is attached to,
                                                // filling it in both directions through the
                                                // MATCH_PARENT layout params below.
                                                LinearLayout webParent = currentBinding.linearLayout;
                                                // Failures from here on are shown in a dialog rather
                                                // than crashing; for example an unparseable colour
                                                // string makes Color.parseColor throw
                                                // IllegalArgumentException, which the catch below
                                                // turns into that dialog.
                                                try {
                                                    ImmersionHost immersionHost = new ImmersionHost(this);
                                                    WebChromeHandler chromeClient = new WebChromeHandler(this, immersionHost);
                                                    AppWebViewClient webViewClient = new AppWebViewClient(1);
                                                    if (this.showIndicator) {
                                                        // Builder chain: parent and layout params, a default
                                                        // indicator with a parsed colour and a height
                                                        // argument of 2, the custom chrome and view clients
                                                        // and interceptUnkownUrl, then ready() returns the
                                                        // object whose go call loads the page.
                                                        AgentWeb.PreAgentWeb preAgentWeb = AgentWeb.with(this).setAgentWebParent(webParent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)).useDefaultIndicator(Color.parseColor(StringDecoder.decode("")), 2).setWebChromeClient(chromeClient).setWebViewClient(webViewClient).interceptUnkownUrl().createAgentWeb().ready();
                                                        String url = this.url;
                                                        if (url == null) {
                                                            Checks.throwUninitialized(StringDecoder.decode(""));
                                                            throw null;
                                                        }
                                                        // go both loads the URL and returns the AgentWeb
                                                        // instance that the rest of the setup works on.
                                                        AgentWeb agentWeb = preAgentWeb.go(url);
                                                        Checks.checkNotNullValue(agentWeb, StringDecoder.decode(""));
                                                        this.agentWeb = agentWeb;
                                                    } else {
                                                        // Same chain as above except closeIndicator, so the
                                                        // page loads with no progress indicator.
                                                        AgentWeb.PreAgentWeb preAgentWeb = AgentWeb.with(this).setAgentWebParent(webParent, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)).closeIndicator().setWebChromeClient(chromeClient).setWebViewClient(webViewClient).interceptUnkownUrl().createAgentWeb().ready();
                                                        String url = this.url;
                                                        if (url == null) {
                                                            Checks.throwUninitialized(StringDecoder.decode(""));
                                                            throw null;
                                                        }
                                                        AgentWeb agentWeb = preAgentWeb.go(url);
                                                        Checks.checkNotNullValue(agentWeb, StringDecoder.decode(""));
                                                        this.agentWeb = agentWeb;
                                                    }
                                                    // Each following step re-reads the field and repeats
                                                    // the null guard before touching the WebView or its
                                                    // settings.
                                                    AgentWeb web = this.agentWeb;
                                                    if (web == null) {
                                                        Checks.throwUninitialized(StringDecoder.decode(""));
                                                        throw null;
                                                    }
                                                    // Lets pages start audio or video without a tap.
                                                    web.getAgentWebSettings().getWebSettings().setMediaPlaybackRequiresUserGesture(false);
                                                    web = this.agentWeb;
                                                    if (web == null) {
                                                        Checks.throwUninitialized(StringDecoder.decode(""));
                                                        throw null;
                                                    }
                                                    // Disables the overscroll glow and stretch at the
                                                    // edges of the page.
                                                    web.getWebCreator().getWebView().setOverScrollMode(View.OVER_SCROLL_NEVER);
                                                    web = this.agentWeb;
                                                    if (web == null) {
                                                        Checks.throwUninitialized(StringDecoder.decode(""));
                                                        throw null;
                                                    }
                                                    web.getAgentWebSettings().getWebSettings().setAllowContentAccess(true);
                                                    // savedInstanceState is null on a first launch, so
                                                    // WebView state is restored only when the activity
                                                    // is recreated, and only after go has loaded the
                                                    // page.
                                                    if (savedInstanceState != null) {
                                                        web = this.agentWeb;
                                                        if (web == null) {
                                                            Checks.throwUninitialized(StringDecoder.decode(""));
                                                            throw null;
                                                        }
                                                        web.getWebCreator().getWebView().restoreState(savedInstanceState);
                                                    }
                                                    web = this.agentWeb;
                                                    if (web == null) {
                                                        Checks.throwUninitialized(StringDecoder.decode(""));
                                                        throw null;
                                                    }
                                                    web.getAgentWebSettings().getWebSettings().setGeolocationEnabled(true);
                                                    web = this.agentWeb;
                                                    if (web == null) {
                                                        Checks.throwUninitialized(StringDecoder.decode(""));
                                                        throw null;
                                                    }
                                                    // File downloads started by the page are passed to
                                                    // DownloadHandler instead of the WebView's default
                                                    // handling.
                                                    web.getWebCreator().getWebView().setDownloadListener(new DownloadHandler(this));
                                                    web = this.agentWeb;
                                                    if (web == null) {
                                                        Checks.throwUninitialized(StringDecoder.decode(""));
                                                        throw null;
                                                    }
                                                    // The bridge is registered under a decoded name and
                                                    // receives the same WebView that AgentWeb created,
                                                    // so scripts in that page can reach it through that
                                                    // name.
                                                    JsInterfaceHolder jsInterfaceHolder = web.getJsInterfaceHolder();
                                                    String interfaceName = StringDecoder.decode("");
                                                    web = this.agentWeb;
                                                    if (web == null) {
                                                        Checks.throwUninitialized(StringDecoder.decode(""));
                                                        throw null;
                                                    }
                                                    WebView webView = web.getWebCreator().getWebView();
                                                    Checks.checkNotNullValue(webView, StringDecoder.decode(""));
                                                    jsInterfaceHolder.addJavaObject(interfaceName, new JsBridge(this, webView));
                                                } catch (Exception e) {
                                                    e.printStackTrace();
                                                    // The exception message is appended to a decoded
                                                    // prefix; a null message is appended as the text
                                                    // "null".
                                                    String message = StringDecoder.decode("") + e.getMessage();
                                                    // The dialog cannot be dismissed by back or outside
                                                    // taps, so its positive button, handled by
                                                    // DialogClickHandler, is the only way to close it.
                                                    new AlertDialog.Builder(this).setCancelable(false).setTitle(StringDecoder.decode("")).setMessage(message).setPositiveButton(StringDecoder.decode(""), new DialogClickHandler(1, this)).show();
                                                }
                                                // Ends the success path so the missing-view error
                                                // below is not reached.
                                                return;
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // Reached only when a lookup returned null; getResourceName turns the id left in
            // missingId into its full resource name for the message.
            String resourceName = view.getResources().getResourceName(missingId);
            String missingMessage = StringDecoder.decode("").concat(resourceName);
            // Thrown inside the outer try, so it passes through the catch below and leaves
            // onCreate unchanged.
            throw new NullPointerException(missingMessage);
        } catch (Throwable e) {
            // rethrow lets checked exceptions such as JSONException leave onCreate without a
            // throws clause, keeping their original type and stack trace.
            throw rethrow(e);
        }
    }

    @Override
    public final void onDestroy() {
        try {
            // A null agentWeb, after an early exit from onCreate, ends in a NullPointerException
            // that the catch below absorbs, so the destroy still reaches super.
            AgentWeb agentWeb = this.agentWeb;
            if (agentWeb == null) {
                Checks.throwUninitialized(StringDecoder.decode(""));
                throw null;
            }
            agentWeb.getWebLifeCycle().onDestroy();
        } catch (Exception e) {
            e.printStackTrace();
        }
        // super.onDestroy runs after the web lifecycle is torn down, and still runs if that
        // teardown failed.
        int logLevel = AppConfig.logLevel;
        StringDecoder.decode("");
        super.onDestroy();
    }

    @Override
    public final boolean onKeyDown(int keyCode, KeyEvent event) {
        // Unlike the lifecycle methods, nothing catches a failure here, so key handling relies on
        // onCreate having built agentWeb.
        AgentWeb agentWeb = this.agentWeb;
        if (agentWeb == null) {
            Checks.throwUninitialized(StringDecoder.decode(""));
            throw null;
        }
        // AgentWeb gets the key first, for example back navigation within the page history; the
        // activity's default handling runs only when AgentWeb returns false.
        return agentWeb.handleKeyEvent(keyCode, event) || super.onKeyDown(keyCode, event);
    }

    @Override
    public final void onPause() {
        try {
            // The web view is paused before super.onPause; a null agentWeb is absorbed by the
            // catch so the pause still completes.
            AgentWeb agentWeb = this.agentWeb;
            if (agentWeb == null) {
                Checks.throwUninitialized(StringDecoder.decode(""));
                throw null;
            }
            agentWeb.getWebLifeCycle().onPause();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onPause();
    }

    @Override
    public final void onResume() {
        try {
            // The web view is resumed before super.onResume; a missing agentWeb ends in an
            // exception that is printed and ignored.
            AgentWeb agentWeb = this.agentWeb;
            if (agentWeb == null) {
                Checks.throwUninitialized(StringDecoder.decode(""));
                throw null;
            }
            agentWeb.getWebLifeCycle().onResume();
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onResume();
    }

    // Rethrows any throwable, including checked ones, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast is unchecked and erased, so the same throwable object is thrown as is; the
        // method never returns, and its RuntimeException return type only lets callers write throw
        // rethrow(e).
        throw (T) thrown;
    }

}
