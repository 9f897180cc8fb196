/*
 * Asks the server through UtilApi for the latest release and compares its version code with the
 * installed one from PackageUtil. A newer release opens a dialog whose update button opens
 * update_url with a view intent. The update is forced when update_type is 1 or when the installed
 * code is below lowest_version. With showLatest true, the user also gets a toast when the app is
 * already current or when the request fails.
 */
package com.velrovio;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.velrovio.model.UpgradeModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.UtilApi;
import com.velrovio.util.PackageUtil;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ToastUtil;

/**
 * 检查新版本：服务端版本号大于本机时提示下载，本机低于最低版本或update_type为1时必须更新
 */
public class UpdateDetection {

    private final Context mContext;
    private final Activity mActivity;

    public UpdateDetection(Context context, Activity activity) {
        this.mContext = context;
        this.mActivity = activity;
    }

    /**
     * showLatest为true时已是最新或请求失败也提示
     */
    public void checkUpdateInfo(final boolean showLatest, boolean showLoading) {
        UtilApi.getInstance().upgrade(mContext, new NetListener<UpgradeModel>() {
            @Override
            public void onSuccess(UpgradeModel model) {
                int current = PackageUtil.getVersionCode(mContext);
                // An equal code counts as current, so the dialog appears only for a strictly
                // higher server version.
                if (StringUtils.parseInt(model.version_code) <= current) {
                    if (showLatest) {
                        ToastUtil.show("已是最新版本");
                    }
                    return;
                }
                // Example: with installed 10, server 12, lowest_version 11 and update_type 0, the
                // update is forced because 10 < 11; with lowest_version 9 the user may dismiss it.
                boolean force = model.update_type == 1 || current < StringUtils.parseInt(model.lowest_version);
                showUpdateDialog(model, force);
            }

            @Override
            public void onFaild(String error) {
                if (showLatest) {
                    ToastUtil.show(error);
                }
            }
        });
    }

    private void showUpdateDialog(final UpgradeModel model, boolean force) {
        AlertDialog.Builder builder = new AlertDialog.Builder(mActivity)
                .setTitle("发现新版本 " + model.version_name)
                .setMessage(model.desc)
                .setCancelable(!force)
                .setPositiveButton("立即更新", (dialog, which) -> mActivity.startActivity(
                        new Intent(Intent.ACTION_VIEW, Uri.parse(model.update_url))));
        if (!force) {
            builder.setNegativeButton("以后再说", null);
        }
        AlertDialog dialog = builder.show();
        if (force) {
            // Set after show because getButton returns null before the dialog is shown, and it
            // replaces the default handler that dismisses the dialog, so a forced dialog stays
            // open after the button is pressed.
            dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(v -> mActivity.startActivity(
                    new Intent(Intent.ACTION_VIEW, Uri.parse(model.update_url))));
        }
    }
}
