package app.webview;

import android.graphics.Color;
import android.webkit.WebView;

public abstract class WebViewConfigurator {

    public static void configureWebView(WebView pWebView) {
        // Replaces WebView's default user agent with the system HTTP client's string.
        pWebView.getSettings().setUserAgentString(System.getProperty("http.agent"));

        pWebView.setBackgroundColor(Color.BLACK);

        pWebView.getSettings().setJavaScriptEnabled(true); // enable javascript
        pWebView.getSettings().setBuiltInZoomControls(false);

        pWebView.getSettings().setMediaPlaybackRequiresUserGesture(false); // allow autoplay

        pWebView.setVerticalScrollBarEnabled(false);
        pWebView.setHorizontalScrollBarEnabled(false);

        // 0 is MIXED_CONTENT_ALWAYS_ALLOW, so HTTPS pages may load HTTP subresources.
        pWebView.getSettings().setMixedContentMode(0);
        pWebView.clearCache(true);
        pWebView.clearCache(true);
    }
}
