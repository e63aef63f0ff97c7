/*
 * Builds a fixed WebResourceRequest for the tests in which only the URL varies: a main-frame GET
 * with a user gesture, no redirect and no headers.
 */
package com.dravarel.mgwsa;

import android.net.Uri;
import android.webkit.WebResourceRequest;

import java.util.Collections;
import java.util.Map;

// A page's request for a URL, as the WebView hands it to its client
final class Requests {

    static WebResourceRequest of(String url) {
        return new WebResourceRequest() {
            @Override
            public Uri getUrl() {
                return Uri.parse(url);
            }

            @Override
            public boolean isForMainFrame() {
                // This and hasGesture make the client see a top-level navigation started by the
                // user.
                return true;
            }

            @Override
            public boolean isRedirect() {
                return false;
            }

            @Override
            public boolean hasGesture() {
                return true;
            }

            @Override
            public String getMethod() {
                return "GET";
            }

            @Override
            public Map<String, String> getRequestHeaders() {
                return Collections.emptyMap();
            }
        };
    }
}
