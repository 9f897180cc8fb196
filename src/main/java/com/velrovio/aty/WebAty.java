/*
 * Shows a web page whose address and title come from the "url" and "title" intent extras, with
 * JavaScript, DOM storage and zoom enabled. http and https links load inside the WebView. Any
 * other link goes to the system as an ACTION_VIEW intent and is silently dropped when no app can
 * handle it.
 */
package com.velrovio.aty;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrovio.BaseAty;
import com.velrovio.R;

import org.kymjs.kjframe.ui.BindView;

public class WebAty extends BaseAty{
    @BindView(id = R.id.webView)
    WebView webView;
    @BindView(id = R.id.titlebar_img_back)
    ImageView mBack;
    @BindView(id = R.id.titlebar_text_title)
    TextView mTitle;


    @Override
    public void setRootView() {
        setContentView(R.layout.aty_web);
    }

    @Override
    public void initActivityIntentData() {
        super.initActivityIntentData();

        String URL = getIntent().getStringExtra("url");
        WebSettings settings = webView.getSettings();
// 启用支持javascript
        settings.setJavaScriptEnabled(true);
// 设置出现缩放工具
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        // Lets loaded pages use localStorage and sessionStorage.
        settings.setDomStorageEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (url.startsWith("http:") || url.startsWith("https:")) {
                    // Returning false lets the WebView load the link itself.
                    return false;
                }
                // 非http链接交给合适的应用打开
                if ((url.startsWith("scheme:") || url.startsWith("scheme:"))) {
                    // The link is handed to another app, and true is returned so the WebView does
                    // not try to load a scheme it cannot display.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // 没有可以打开此链接的应用
                    }
                    return true;
                } else {
                    // Any remaining non-http scheme is handled the same way as the branch above:
                    // it is passed to the system and kept out of the WebView.
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // 没有可以打开此链接的应用
                    }
                    return true;
                }
            }
        });
        webView.loadUrl(URL);


        mTitle.setText(getIntent().getStringExtra("title"));
        // The title-bar back icon closes the screen, as the system back key does.
        mBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }
}
