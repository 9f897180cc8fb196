package com.velrovio.controler;

import android.webkit.WebSettings;
import android.webkit.WebView;

/**
 * Shows rich text (HTML from the backend) in a WebView.
 */
public class WebViewManager {

    public static void initWebView(WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(false);
        // Images wider than the screen are scaled down to fit the view.
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDefaultTextEncodingName("utf-8");
    }

    public static void loadData(WebView webView, String html) {
        String page = "<html><head><meta name=\"viewport\" content=\"width=device-width\"/>"
                + "<style>img{max-width:100%;height:auto;}</style></head><body>" + html + "</body></html>";
        webView.loadDataWithBaseURL(null, page, "text/html", "utf-8", null);
    }
}
