/*
 * Shows the page given by the web_url intent extra in a WebView with JavaScript enabled, under a
 * fixed message-detail title. The WebViewClient loads every clicked link in the same WebView by
 * returning true, so navigation stays inside this screen. The back icon finishes the activity.
 */
package com.velrovio.aty;

import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrovio.BaseAty;
import com.velrovio.R;

import org.kymjs.kjframe.ui.BindView;

public class MsgDetWebActivity extends BaseAty {
   @BindView(click = true, id = R.id.titlebar_img_back)
   private ImageView ivImgBack;
   @BindView(id = R.id.titlebar_text_title)
   private TextView tvTitle;
   @BindView(id = R.id.webView)
   WebView mWebContent;
   private String mUrl;

   @Override
   public void setRootView() {
      setContentView(R.layout.activity_msg_det_web);
   }

   @Override
   public void initActivityIntentData() {
      super.initActivityIntentData();

      tvTitle.setText("消息详情");
      ivImgBack.setImageResource(R.drawable.top_back);
      ivImgBack.setVisibility(View.VISIBLE);


      mUrl = getIntent().getStringExtra("web_url");
      ivImgBack.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            finish();
         }
      });

      final WebSettings webSettings = mWebContent.getSettings();
      webSettings.setJavaScriptEnabled(true);
      mWebContent.loadUrl(mUrl);
      // Set after loadUrl, but it still handles every link clicked afterwards, because those
      // navigations happen later.
      mWebContent.setWebViewClient(new WebViewClient() {
         public boolean shouldOverrideUrlLoading(WebView view, String url) {
            view.loadUrl(url);
            return true;
         }
      });
   }
}
