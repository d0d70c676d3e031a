// Stand-in for com.albetor.sdk.instrumentation.WebviewInstrumentation (the monitoring agent's
// WebView hook, not served by any registry): a pass-through that does what the plain call does.
package com.albetor.sdk.instrumentation;

import android.webkit.WebView;

public class WebviewInstrumentation {

    public static void loadUrl(WebView webView, String url) {
        webView.loadUrl(url);
    }
}
