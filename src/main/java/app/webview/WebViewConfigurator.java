/*
 * Applies one fixed set of display, script and loading settings to a given WebView through a
 * single static call that keeps no state.
 */
package app.webview;

import android.graphics.Color;
import android.webkit.WebSettings;
import android.webkit.WebView;

public abstract class WebViewConfigurator {

    public static void configureWebView(WebView pWebView) {
        // Uses the runtime's default http.agent property as the user agent.
        pWebView.getSettings().setUserAgentString(System.getProperty("http.agent"));

        pWebView.setBackgroundColor(Color.BLACK);

        pWebView.getSettings().setJavaScriptEnabled(true); // enable javascript
        pWebView.getSettings().setBuiltInZoomControls(false);

        pWebView.getSettings().setMediaPlaybackRequiresUserGesture(false); // allow autoplay

        pWebView.setVerticalScrollBarEnabled(false);
        pWebView.setHorizontalScrollBarEnabled(false);

        // HTTPS pages load no HTTP subresources.
        pWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        // Passing true also removes cached files on disk, not just memory.
        pWebView.clearCache(true);
    }
}
