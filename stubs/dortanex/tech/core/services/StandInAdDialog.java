// Stand-in for the ad SDK (not the real SDK): written from this project's calls only.
package dortanex.tech.core.services;

import android.app.Activity;
import android.app.Dialog;
import android.view.Gravity;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.FrameLayout;

import app.webview.WebViewConfigurator;

/**
 * The stand-in ad: a plain full-screen page in a WebView set up by the project's
 * WebViewConfigurator, with a Close button. Closed by that button or by back; then onClosed runs.
 */
public final class StandInAdDialog extends Dialog {

    public StandInAdDialog(Activity activity, Runnable onClosed) {
        super(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen);
        WebView webView = new WebView(activity);
        WebViewConfigurator.configureWebView(webView);
        webView.loadData("<html><body style=\"color:white;text-align:center\"><h1>Ad</h1></body></html>", "text/html", "utf-8");

        Button closeButton = new Button(activity);
        closeButton.setText("Close");
        closeButton.setOnClickListener(view -> dismiss());

        FrameLayout layout = new FrameLayout(activity);
        layout.addView(webView);
        layout.addView(closeButton, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END));
        setContentView(layout);
        setOnDismissListener(dialog -> onClosed.run());
    }
}
