/*
 * Checks that configureWebView sets up a WebView for ad content. Scripts run and media plays
 * without a user gesture, zoom controls are off, mixed content is refused, scroll bars are hidden,
 * the background is black, and the user agent comes from the http.agent property.
 */
package app.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.graphics.Color;
import android.webkit.WebSettings;
import android.webkit.WebView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class WebViewConfiguratorTest {

    @Test
    public void adWebViewRunsScriptsAndAutoplaysWithoutScrollBars() {
        // The property is set only around the configure call, which is expected to copy it into
        // the user agent. Clearing it afterwards keeps it out of other tests.
        System.setProperty("http.agent", "Agent/1.0");
        WebView webView = new WebView(RuntimeEnvironment.getApplication());
        WebViewConfigurator.configureWebView(webView);
        System.clearProperty("http.agent");
        WebSettings settings = webView.getSettings();
        assertTrue(settings.getJavaScriptEnabled());
        assertFalse(settings.getBuiltInZoomControls());
        assertFalse(settings.getMediaPlaybackRequiresUserGesture());
        assertEquals(WebSettings.MIXED_CONTENT_NEVER_ALLOW, settings.getMixedContentMode());
        assertEquals("Agent/1.0", settings.getUserAgentString());
        assertFalse(webView.isVerticalScrollBarEnabled());
        assertFalse(webView.isHorizontalScrollBarEnabled());
        // The background colour is read through the Robolectric shadow, because WebView has no
        // getter for it.
        assertEquals(Color.BLACK, Shadows.shadowOf(webView).getBackgroundColor());
    }
}
