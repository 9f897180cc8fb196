/*
 * Hosts a JS-bridge web view on a fixed start page and lets the page ask the app to share or to
 * close. Two bridge handlers are registered after loading starts. One parses a JSON share payload;
 * the other closes the activity only when the view is back at the start page. The back key walks
 * the web history until the start URL is reached. Share outcomes are shown as toasts naming the
 * platform, and activity results are passed on to the share API.
 */
package com.velrovio.aty;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.text.TextUtils;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.velrovio.BaseAty;
import com.velrovio.R;
import com.velrovio.model.ShareWebModel;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.kymjs.kjframe.ui.BindView;

public class ZhiXinActivity extends BaseAty {
    @BindView(id = R.id.bridgeWebView)
    BridgeWebView mBridgeWebView;

    /**
     * Compared with getUrl() by exact string equality, so any redirect, added query or fragment
     * makes the view count as away from the start page.
     */
    private final String loadUrl = "https://www.site.example/m/news/";
    /**
     * Each callback shows a toast with the label from getPlatName plus a status word; onStart
     * shows nothing.
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(ZhiXinActivity.this, getPlatName(share_media) + "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(ZhiXinActivity.this, getPlatName(share_media) + "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(ZhiXinActivity.this, getPlatName(share_media) + "分享取消", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }
    };


    @Override
    public void setRootView() {
        setContentView(R.layout.activity_zhi_xin);
    }

    @Override
    public void initActivityIntentData() {
        super.initActivityIntentData();

        mBridgeWebView.loadUrl(loadUrl);

        // Empty data is ignored. Otherwise the JSON maps to ShareWebModel, and its title, remark,
        // image and url go to showShareDialog. The callback function is never called, so the page
        // gets no reply.
        mBridgeWebView.registerHandler("appshare", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                if (!TextUtils.isEmpty(data)) {
                    ShareWebModel shareWebModel = JSON.parseObject(data, ShareWebModel.class);
                    if (shareWebModel != null)
                        showShareDialog(shareWebModel.getTitle(), shareWebModel.getRemark(), shareWebModel.getImage(), shareWebModel.getUrl());
                }
            }
        });

        mBridgeWebView.registerHandler("app_zs_back", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The page's close request only takes effect at the start page; on deeper pages it
                // does nothing.
                if (mBridgeWebView.getUrl().equals(loadUrl))
                    ZhiXinActivity.this.finish();
            }
        });

    }

    @Override
    public void onBackPressed() {
        // At the start page, back leaves the activity; anywhere else it steps back one page in the
        // web history.
        if (mBridgeWebView.getUrl().equals(loadUrl))
            super.onBackPressed();
        else
            mBridgeWebView.goBack();
    }

    private void showShareDialog(String title, String remark, String image, String url) {

        SHARE_MEDIA[] share_mediaLists = {
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.SINA,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE,
                SHARE_MEDIA.SMS,
        };

        UMImage thumb = null;

        // A remote image is used only when the string contains "http:" or "https:". Null, empty or
        // other values fall back to the app icon decoded from resources.
        if (!TextUtils.isEmpty(image) && (image.contains("http:") || image.contains("https:"))) {
            thumb = new UMImage(ZhiXinActivity.this, image);
        } else {
            thumb = new UMImage(ZhiXinActivity.this, BitmapFactory.decodeResource(this.getResources(), R.drawable.app_icon));
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Passes activity results on to the share API after the base class has handled them.
        UMShareAPI.get(this).onActivityResult(requestCode, resultCode, data);

    }

    /**
     * Maps the six listed platforms to display labels. Any other value gives an empty string, so
     * the toast shows only the status word.
     */
    private String getPlatName(SHARE_MEDIA share_media) {
        return
                share_media == SHARE_MEDIA.SINA ? "微博" :
                        share_media == SHARE_MEDIA.WEIXIN ? "微信" :
                                share_media == SHARE_MEDIA.WEIXIN_CIRCLE ? "朋友圈" :
                                        share_media == SHARE_MEDIA.QQ ? "QQ" :
                                                share_media == SHARE_MEDIA.QZONE ? "QQ空间" :
                                                share_media == SHARE_MEDIA.SMS ? "短信" :
                                                "";
    }
}
