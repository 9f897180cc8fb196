/*
 * Guide page that sizes a banner image to the screen width and routes taps on five entries to
 * other screens. initIntentData resizes the banner, and widgetClick dispatches on the tapped
 * view's id. Four entries pass two gates in order, a sale-version check and then a permission
 * code, each showing a message dialog and returning on failure. The tv_tuidan entry opens
 * InventoryHomeAty with no check at all.
 */
package com.velrovio.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.velrovio.BaseFrag;
import com.velrovio.R;
import com.velrovio.aty.InventoryHomeAty;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.ui.caodan.ChaodanAddActivity;
import com.velrovio.util.DimenUtil;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.dialog.AlertDialogHelp;

import org.kymjs.kjframe.ui.BindView;

public class ControlGuideThreeFrag extends BaseFrag {

    @BindView(id = R.id.iv_bg)
    private ImageView mIvBg;

    @BindView(id = R.id.tv_chaodan, click = true)
    private TextView tv_chaodan;

    @BindView(id = R.id.tv_ruku, click = true)
    private TextView tv_ruku;
    @BindView(id = R.id.tv_tuidan, click = true)
    private View tv_tuidan;
    @BindView(id = R.id.tv_receipt_add, click = true)
    private TextView tv_receipt_add;
    @BindView(id = R.id.tv_kuncun_inven, click = true)
    private TextView tv_kuncun_inven;

    public static ControlGuideThreeFrag getInstance() {
        // Each call returns a fresh fragment with no arguments.
        return new ControlGuideThreeFrag();
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        return View.inflate(getActivity(), R.layout.frag_guide_step_three, null);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Banner height is 37% of the screen width
        int width = DimenUtil.getScreenWidth();
        // Same 37% ratio as the second guide page; a 720 px width yields 720 * 37 / 100 = 266 px
        // after truncation.
        int height = width * 37 / 100;
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(width, height);
        mIvBg.setLayoutParams(params);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_chaodan:
                // The version gate comes first, so a user without the sale version sees the
                // version message even if the permission code is also missing.
                if (!UserPermissionUtil.getInstance().isSaleVersion()) {
                    AlertDialogHelp.getCustTMessageDialog(getActivity(), "温馨提示",
                            "该功能仅对商贸版开放,如需开通请联系客服 400-00-00000", null).show();
                    return;
                }
                if (!UserPermissionUtil.getInstance().hasPermission("125")) {
                    AlertDialogHelp.getCustTMessageDialog(getActivity(), "温馨提示", "您暂无此权限,请到后台进行角色权限设置",
                            null).show();
                    return;
                }
                Bundle bundle = new Bundle();
                bundle.putInt("customerId", 0);
                bundle.putString("customerName", "");
                bundle.putInt("type", 1);
                // The activity starts through its own static helper, which takes no Activity from
                // this fragment.
                ChaodanAddActivity.startChaodanAddActivityDefault();
                break;
            case R.id.tv_ruku:
                if (!UserPermissionUtil.getInstance().isSaleVersion()) {
                    AlertDialogHelp.getCustTMessageDialog(getActivity(), "温馨提示",
                            "该功能仅对商贸版开放,如需开通请联系客服 400-00-00000", null).show();
                    return;
                }
                if (!UserPermissionUtil.getInstance().hasPermission("180")) {
                    AlertDialogHelp.getCustTMessageDialog(getActivity(), "温馨提示", "您暂无此权限,请到后台进行角色权限设置",
                            null).show();
                    return;
                }
                Bundle bundle2 = new Bundle();
                bundle2.putInt("type", 1);
                // This page receives type 1 in its arguments.
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.COMMODITYINHOURSEAdd, bundle2);
                break;
            // The only case without a version or permission check; any tap opens the inventory
            // screen directly.
            case R.id.tv_tuidan:
                Intent intent = new Intent(getActivity(), InventoryHomeAty.class);
                // Launched through the host activity rather than the fragment's own startActivity.
                getActivity().startActivity(intent);
                break;
            case R.id.tv_receipt_add: 
                if (!UserPermissionUtil.getInstance().isSaleVersion()) {
                    AlertDialogHelp.getCustTMessageDialog(getActivity(), "温馨提示", "该功能仅对商贸版开放,如需开通请联系客服 400-00-00000", null).show();
                    return;
                }
                if (!UserPermissionUtil.getInstance().hasPermission("129")) {
                    AlertDialogHelp.getCustTMessageDialog(getActivity(), "温馨提示", "您暂无此权限,请到后台进行角色权限设置", null).show();
                    return;
                }
                // Opened without arguments, unlike the two stock pages that receive a type value.
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.RECEIPTADD); 
                break;
            case R.id.tv_kuncun_inven:
                if (!UserPermissionUtil.getInstance().isSaleVersion()) {
                    AlertDialogHelp.getCustTMessageDialog(getActivity(), "温馨提示",
                            "该功能仅对商贸版开放,如需开通请联系客服 400-00-00000", null).show();
                    return;
                }
                if (!UserPermissionUtil.getInstance().hasPermission("179")) {
                    AlertDialogHelp.getCustTMessageDialog(getActivity(), "温馨提示", "您暂无此权限,请到后台进行角色权限设置",
                            null).show();
                    return;
                }

                Bundle bundleInven = new Bundle();
                bundleInven.putInt("type", 1);
                // Passes the same type value of 1 as the tv_ruku case.
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.INVENSTOCKADD, bundleInven);
                break;
            default:
                break;
        }
    }
}
