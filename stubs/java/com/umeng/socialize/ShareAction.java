// Stand-in for Umeng share (not served by any registry): shows a board of share targets and hands the web page to the chosen app (or to SMS).
package com.umeng.socialize;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMWeb;

public class ShareAction {
    private final Activity activity;
    private SHARE_MEDIA[] displayList = {};
    private UMWeb web;
    private UMShareListener callback;

    public ShareAction(Activity activity) {
        this.activity = activity;
    }

    public ShareAction setDisplayList(SHARE_MEDIA... list) {
        displayList = list;
        return this;
    }

    public ShareAction withMedia(UMWeb web) {
        this.web = web;
        return this;
    }

    public ShareAction setCallback(UMShareListener listener) {
        callback = listener;
        return this;
    }

    public void open() {
        String[] names = new String[displayList.length];
        for (int i = 0; i < names.length; i++) names[i] = displayList[i].getShowWord();
        new AlertDialog.Builder(activity).setItems(names, (dialog, which) -> share(displayList[which])).show();
    }

    private void share(SHARE_MEDIA media) {
        if (callback != null) callback.onStart(media);
        String text = web == null ? "" : web.getTitle() + "\n" + web.getDescription() + "\n" + web.toUrl();
        Intent intent;
        if (media == SHARE_MEDIA.SMS) {
            intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:")).putExtra("sms_body", text);
        } else {
            intent = new Intent(Intent.ACTION_SEND).setType("text/plain").setPackage(media.getPackageName())
                    .putExtra(Intent.EXTRA_TEXT, text);
        }
        if (intent.resolveActivity(activity.getPackageManager()) == null) {
            if (callback != null) callback.onError(media, new Throwable(media.getShowWord() + " is not installed"));
            return;
        }
        activity.startActivity(intent);
        // Here onResult fires as soon as the target app starts, not when the share finishes as in
        // Umeng, and onCancel is never called.
        if (callback != null) callback.onResult(media);
    }
}
