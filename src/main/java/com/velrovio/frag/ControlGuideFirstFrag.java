/*
 * First step of the guide: a header image sized from the screen width, plus five shortcut tiles
 * for adding a customer, warehouse, goods, supplier or employee. Each tile checks a permission
 * code through UserPermissionUtil. If the code is granted, the matching add screen opens; if not,
 * the same no-permission dialog appears. The warehouse and supplier tiles first require
 * isSaleVersion and return after showing an edition notice when it is false.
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
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.aty.SuppliersAddActivity;
import com.velrovio.aty.WareHourseAddActivity;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.DimenUtil;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.dialog.AlertDialogHelp;

import org.kymjs.kjframe.ui.BindView;

/**
 * Description:新手指引第一步
 */
public class ControlGuideFirstFrag extends BaseFrag {

    @BindView(id = R.id.tv_add_customer, click = true)
    private TextView tv_add_customer;

    @BindView(id = R.id.tv_add_ware, click = true)
    private TextView tv_add_ware;

    @BindView(id = R.id.tv_add_goods, click = true)
    private TextView tv_add_goods;

    @BindView(id = R.id.tv_add_suppliers, click = true)
    private TextView tv_add_suppliers;

    @BindView(id = R.id.tv_add_emo, click = true)
    private TextView tv_add_emo;

    @BindView(id = R.id.iv_bg)
    private ImageView mIvBg;

    /**
     * Plain factory that sets no arguments; nothing in this fragment reads a bundle.
     */
    public static ControlGuideFirstFrag getInstance() {
        ControlGuideFirstFrag frag = new ControlGuideFirstFrag();
        return frag;
    }


    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return View.inflate(getActivity(), R.layout.frag_guide_step_one, null);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Integer division: a 1080 px wide screen gives 1080 * 37 / 100 = 39960 / 100 = 399 px.
        // The params are FrameLayout ones, so the image's parent must be a FrameLayout.
        int viewWidth = DimenUtil.getScreenWidth();
        int viewHeight = (viewWidth * 37) / 100;//高度占屏幕的37%
        FrameLayout.LayoutParams msgParams = new FrameLayout.LayoutParams(viewWidth, viewHeight);
        mIvBg.setLayoutParams(msgParams);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {

            case R.id.tv_add_customer:

                // Customer add opens inside SimpleBackActivity, whereas the warehouse and supplier
                // add screens are separate activities.
                if (UserPermissionUtil.getInstance().hasPermission("115-02")) {
                    SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.CUSTOMERADD);
                } else {
                    // When permission is missing, the dialog has a null button listener and
                    // nothing else is opened.
                    AlertDialogHelp.getCustTMessageDialog(getActivity(), "温馨提示", "您暂无此权限,请到后台进行角色权限设置", null).show();
                }

                break;
            case R.id.tv_add_ware:

                //权限判断
                if (!UserPermissionUtil.getInstance().isSaleVersion()) {
                    AlertDialogHelp.getCustTMessageDialog(getActivity(), "温馨提示", "该功能仅对商贸版开放,如需开通请联系客服 400-00-00000", null).show();
                    return;
                }

                if (UserPermissionUtil.getInstance().hasPermission("186-02")) {
                    Intent intentHos = new Intent(getActivity(), WareHourseAddActivity.class);
                    // The warehouse screen is started with the boolean extra flag set to false;
                    // the supplier tile below passes the same extra.
                    intentHos.putExtra("flag", false);
                    getActivity().startActivity(intentHos);
                } else {
                    AlertDialogHelp.getCustTMessageDialog(getActivity(), "温馨提示", "您暂无此权限,请到后台进行角色权限设置", null).show();
                }
                break;
            case R.id.tv_add_goods:

                if (UserPermissionUtil.getInstance().hasPermission("189-02")) {
                    Bundle bundles = new Bundle();
                    // Goods add receives isUpdate as false in its bundle.
                    bundles.putBoolean("isUpdate", false);
                    SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.GOODADD, bundles);
                } else {
                    AlertDialogHelp.getCustTMessageDialog(getActivity(), "温馨提示", "您暂无此权限,请到后台进行角色权限设置", null).show();
                }
                break;
            case R.id.tv_add_suppliers:

                //权限判断
                if (!UserPermissionUtil.getInstance().isSaleVersion()) {
                    AlertDialogHelp.getCustTMessageDialog(getActivity(), "温馨提示", "该功能仅对商贸版开放,如需开通请联系客服 400-00-00000", null).show();
                    return;
                }

                if (UserPermissionUtil.getInstance().hasPermission("187-02")) {
                    Intent intentAdd = new Intent(getActivity(), SuppliersAddActivity.class);
                    intentAdd.putExtra("flag", false);
                    getActivity().startActivity(intentAdd);
                } else {
                    AlertDialogHelp.getCustTMessageDialog(getActivity(), "温馨提示", "您暂无此权限,请到后台进行角色权限设置", null).show();
                }

                break;
            case R.id.tv_add_emo:

                if (UserPermissionUtil.getInstance().hasPermission("107-02")) {
                    Bundle bundles = new Bundle();
                    // Employee add receives type E_ADD and employee_id 0 in its bundle.
                    bundles.putInt("type", EmployeesAddFrag.E_ADD);
                    bundles.putInt("employee_id", 0);
                    SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.EMPLOYEESADD, bundles);
                } else {
                    AlertDialogHelp.getCustTMessageDialog(getActivity(), "温馨提示", "您暂无此权限,请到后台进行角色权限设置", null).show();
                }
                break;
        }
    }
}
