/*
 * Shows a fixed web page in a bridge WebView and lets the page ask the app to share content. The
 * page calls the "appshare" handler with a JSON string, which is parsed into a ShareWebModel whose
 * title, remark, image and url are passed to showShareDialog. showShareDialog lists six share
 * platforms and picks a share image, either the given web address or the bundled app icon.
 * umShareListener reports each share outcome as a toast, using getPlatName for the platform's
 * display name.
 */
package com.velrovio.frag;

import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alibaba.fastjson.JSON;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.velrovio.R;
import com.velrovio.model.ShareWebModel;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.ui.SupportFragment;

public class MainAgentFrag extends SupportFragment {
    /**
     * Injected from the layout by its id, so it is only usable once inflaterView has run.
     */
    @BindView(id = R.id.bridgeWebView)
    BridgeWebView mBridgeWebView;

    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return View.inflate(getActivity(), R.layout.frag_main_agent, null);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // The handler is registered straight after the load starts, so the page can call
        // "appshare" once its scripts run.
        mBridgeWebView.loadUrl("https://www.news-portal.example/m/news/");
        mBridgeWebView.registerHandler("appshare", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // An empty or null payload is ignored without a reply to the page.
                if (!TextUtils.isEmpty(data)) {
                    ShareWebModel model = JSON.parseObject(data, ShareWebModel.class);
                    // If parsing yields no model, no share is attempted.
                    if (model != null) {
                        showShareDialog(model.getTitle(), model.getRemark(), model.getImage(), model.getUrl());
                    }
                }
            }
        });
    }

    /**
     * All four values come straight from the page and may be null.
     */
    private void showShareDialog(final String title, final String remark, final String image, final String url) {
        // The platforms in the order they are listed: WeChat, WeChat Moments, Weibo, QQ, QZone and
        // SMS.
        final SHARE_MEDIA sharePlats[] = {
                SHARE_MEDIA.WEIXIN,
                SHARE_MEDIA.WEIXIN_CIRCLE,
                SHARE_MEDIA.SINA,
                SHARE_MEDIA.QQ,
                SHARE_MEDIA.QZONE,
                SHARE_MEDIA.SMS
        };
        final UMImage shareImg;
        if (!TextUtils.isEmpty(image) && (image.contains("http:") || image.contains("https:"))) {
            shareImg = new UMImage(getActivity(), image);
        } else {
            shareImg = new UMImage(getActivity(), BitmapFactory.decodeResource(getResources(), R.drawable.app_icon));
        }
    }

    /**
     * Every outcome except onStart shows a short toast: the platform name followed by the Chinese
     * for "share succeeded", "share failed" or "share cancelled".
     */
    private UMShareListener umShareListener = new UMShareListener() {
        @Override
        public void onStart(SHARE_MEDIA share_media) {

        }

        @Override
        public void onResult(SHARE_MEDIA share_media) {
            Toast.makeText(getActivity(), getPlatName(share_media) + "分享成功", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onError(SHARE_MEDIA share_media, Throwable throwable) {
            Toast.makeText(getActivity(), getPlatName(share_media) + "分享失败", Toast.LENGTH_SHORT).show();
        }

        @Override
        public void onCancel(SHARE_MEDIA share_media) {
            Toast.makeText(getActivity(), getPlatName(share_media) + "分享取消", Toast.LENGTH_SHORT).show();
        }
    };

    /**
     * Maps each of the six listed platforms to its Chinese display name. Any other platform gives
     * an empty string, so its toast shows only the outcome text.
     */
    private String getPlatName(SHARE_MEDIA share_media) {
        if (share_media == SHARE_MEDIA.SINA) {
            return "微博";
        } else if (share_media == SHARE_MEDIA.WEIXIN) {
            return "微信";
        } else if (share_media == SHARE_MEDIA.WEIXIN_CIRCLE) {
            return "朋友圈";
        } else if (share_media == SHARE_MEDIA.QQ) {
            return "QQ";
        } else if (share_media == SHARE_MEDIA.QZONE) {
            return "QQ空间";
        } else if (share_media == SHARE_MEDIA.SMS) {
            return "短信";
        }
        return "";
    }
}
