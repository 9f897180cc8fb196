/*
 * A system settings screen where each row opens a settings page, clears the cache, checks for
 * updates or deregisters the account. initIntentData fills the cache-size and version labels and
 * hides rows the user's permission codes do not allow. Every row bound with click = true reaches
 * widgetClick, which branches on the view id. Clearing the cache and deregistering both go through
 * a confirmation dialog. Deregistration ends the local session only after the server confirms it.
 */
package com.velrovio.frag;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.UpdateDetection;
import com.velrovio.aty.LoginAty;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.NetListener;
import com.velrovio.net.UserApi;
import com.velrovio.util.CacheManageUtil;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.UserCache;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.dialog.AlertDialogHelp;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.SystemTool;

/**
 * 系统设置
 */
public class SysSettingFrag extends TitleBarFragment {
    /**
     * Shows the size string from CacheManageUtil; it is set in initIntentData and set again after
     * each clear.
     */
    @BindView(id = R.id.tv_cache_size)
    private TextView mTvCacheSize;
    @BindView(id = R.id.tv_sys_version)
    private TextView tvVersion;
    @BindView(click = true, id = R.id.layout_pass_update)
    private LinearLayout mLinyoutUpdate;
    @BindView(click = true, id = R.id.layout_version)
    private LinearLayout mLinyoutVersion;
    @BindView(click = true, id = R.id.layout_clear)
    private LinearLayout mLinyoutClear;
    @BindView(click = true, id = R.id.layout_orginz)
    private LinearLayout mLinyoutOrgin;
    /**
     * No permission check in initIntentData hides this row, so it is always shown.
     */
    @BindView(click = true, id = R.id.layout_goods_setting)
    private LinearLayout mLinyoutGoodsSetting;
    @BindView(click = true, id = R.id.layout_customer_setting)
    private LinearLayout mLinyoutCustomerSetting;
    @BindView(click = true, id = R.id.layout_base_setting)
    private LinearLayout mLinyoutBaseSetting;
    @BindView(click = true, id = R.id.layout_work_setting)
    private LinearLayout mLinyoutWorkSetting;
    @BindView(id = R.id.layout_manage_per)
    private LinearLayout mLayoutManage;
    @BindView(click = true, id = R.id.layout_check)
    private LinearLayout mLinyoutCheck;
    @BindView(click = true, id = R.id.layout_login_out)
    private LinearLayout mLinyoutLoginOut;

    // 缓存工具类
    CacheManageUtil mCacheManageUtil;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup group, Bundle bundle) {
        return View.inflate(actContext, R.layout.frag_sys, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.title = "系统设置";
        res.backImageId = R.drawable.top_back;
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        // After the base handling, this closes the hosting activity, so back leaves the whole
        // settings screen.
        actContext.finish();
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // 实例缓存工具类
        mCacheManageUtil = new CacheManageUtil(actContext);
        if (mCacheManageUtil != null) {
            mTvCacheSize.setText(mCacheManageUtil.getTotalCacheSize());
        }
        // 获得当前版本号
        tvVersion.setText("v" + SystemTool.getAppVersionName(getActivity()));

        // The work-setting row needs at least one of these six permission codes; if none is
        // granted it is hidden here.
        if (!(UserPermissionUtil.getInstance().hasPermission("192")
                || UserPermissionUtil.getInstance().hasPermission("189") ||
                UserPermissionUtil.getInstance().hasPermission("190") ||
                UserPermissionUtil.getInstance().hasPermission("193") ||
                UserPermissionUtil.getInstance().hasPermission("186") ||
                UserPermissionUtil.getInstance().hasPermission("187"))) {
            mLinyoutWorkSetting.setVisibility(View.GONE);
        }
        // This is a second, independent test on the same row: even when one of the six codes above
        // is granted, the row stays only if "102" is also granted, so both tests must pass.
        boolean isAdmin = UserPermissionUtil.getInstance().hasPermission("102");
        if (!isAdmin) {
            mLinyoutWorkSetting.setVisibility(View.GONE);
        }

        // The password-change row needs code "105".
        boolean isUpdate = UserPermissionUtil.getInstance().hasPermission("105");
        if (!isUpdate) {
            mLinyoutUpdate.setVisibility(View.GONE);
        }

        boolean baseSetting = UserPermissionUtil.getInstance().hasPermission("103");
        boolean dataBank = UserPermissionUtil.getInstance().hasPermission("106");
        boolean changeComp = UserPermissionUtil.getInstance().hasPermission("104");
        // This row is hidden only when all three codes are missing; any one of them keeps it
        // visible.
        if (!baseSetting && !dataBank && !changeComp) {
            mLinyoutBaseSetting.setVisibility(View.GONE);
        }

        boolean orgin = UserPermissionUtil.getInstance().hasPermission("108");
        boolean dept = UserPermissionUtil.getInstance().hasPermission("107");
        boolean ggroup = UserPermissionUtil.getInstance().hasPermission("109");
        // The organisation row uses the same rule: it is hidden only if none of the three codes is
        // granted.
        if (!orgin && !dept && !ggroup) {
            mLinyoutOrgin.setVisibility(View.GONE);
        }

        boolean customSetting = UserPermissionUtil.getInstance().hasPermission("116");
        boolean sortSetting = UserPermissionUtil.getInstance().hasPermission("117");
        // This third test calls hasNoShowMenu rather than hasPermission; the customer-setting row
        // is hidden only when all three results are false.
        boolean differntSetting = UserPermissionUtil.getInstance().hasNoShowMenu("110");
        if (!customSetting && !sortSetting && !differntSetting) {
            mLinyoutCustomerSetting.setVisibility(View.GONE);
        }
    }

    @Override
    protected void widgetClick(View v) {
        // Most rows open a SimpleBackActivity page chosen by a SimpleBackPage constant; clear,
        // version and logout do their own work.
        switch (v.getId()) {
            case R.id.layout_clear:
                // The clear request opens a confirmation dialog that receives clearCache as its
                // listener.
                AlertDialogHelp.getTwoDialog(actContext, "我犹豫一下", "确定清除", "是否清除缓存?", clearCache).show();
                break;

            case R.id.layout_pass_update:
                SimpleBackActivity.postShowWith(getActivity(),
                        SimpleBackPage.PWDUPDATE);
                break;

            case R.id.layout_version:
                // actContext is passed as both constructor arguments, and the update check runs on
                // demand from this row.
                UpdateDetection update_help = new UpdateDetection(actContext, actContext);
                update_help.checkUpdateInfo(true, false);

                break;

            case R.id.layout_work_setting:
                SimpleBackActivity.postShowWith(getActivity(),
                        SimpleBackPage.WORKINGSETTING);
                break;

            case R.id.layout_orginz:
                SimpleBackActivity.postShowWith(getActivity(),
                        SimpleBackPage.ORGIN);
                break;

            case R.id.layout_goods_setting:
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.GOODSSETTING);

                break;

            case R.id.layout_base_setting:
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.BASESETTING);
                break;

            case R.id.layout_customer_setting:
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.CUSTOMERSETTING);
                break;

            case R.id.layout_check:
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.PHONE);
                break;

            case R.id.layout_login_out:
                String phoneAdmin = UserCache.getInstance(actContext).getPhone();
                // An account whose stored phone is the literal "demo" cannot be deregistered; the
                // method returns before any dialog opens.
                if ("demo".equals(phoneAdmin)) {
                    ToastUtil.showmToast(actContext, "demo账号不可以注销");
                    return;
                }
                AlertDialogHelp.getTwoDialog(actContext, "取消", "确定",
                        "提示：注销后将无法登录该账号，是否注销账号！", new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                // The server request runs first; nothing local is cleared unless
                                // onSuccess fires, so a failed request leaves the user signed in
                                // on the device.
                                UserApi.getInstance().logOut(actContext, new NetListener<String>() {
                                    @Override
                                    public void onSuccess(String t) {
                                        ToastUtil.showmToast(actContext, "注销成功");
                                        // After the server succeeds, the app logs out of the chat
                                        // client, clears UserCache and starts LoginAty. It then
                                        // finishes this activity, so back does not return to
                                        // settings.
                                        EMClient.getInstance().logout(true);
                                        UserCache.getInstance(actContext).loginout();
                                        Intent intent = new Intent(getActivity(), LoginAty.class);
                                        actContext.startActivity(intent);
                                        actContext.finish();
                                    }

                                    @Override
                                    public void onFaild(String msg) {
                                        ToastUtil.showmToast(actContext, "注销失败，请联系客服");
                                    }
                                }, true);
                            }

                        }).show();
                break;

            case R.id.ll_customer_setting_commodity_allot:
                Bundle bundle = new Bundle();
                bundle.putInt("ctype", CustomerManagerFrag.C_FENPEI);
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.CLIENT, bundle);
                break;

            default:
                break;
        }

    }

    /**
     * Deletes all cache through mCacheManageUtil, then reads the total again so the label shows
     * the size after clearing.
     */
    DialogInterface.OnClickListener clearCache = new DialogInterface.OnClickListener() {

        @Override
        public void onClick(DialogInterface dialog, int which) {
            mCacheManageUtil.clearAllCache();
            mTvCacheSize.setText(mCacheManageUtil.getTotalCacheSize());
        }
    };

}
