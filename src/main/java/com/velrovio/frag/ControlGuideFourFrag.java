/*
 * Fourth step of the guide: a header image sized the same way as in the first step, plus six
 * report tiles. Each tile is gated by a single permission code. A granted code opens the matching
 * report page inside SimpleBackActivity with no arguments; otherwise the shared no-permission
 * dialog appears. Unlike the first step, no edition check is made.
 */
package com.velrovio.frag;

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
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.DimenUtil;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.dialog.AlertDialogHelp;

import org.kymjs.kjframe.ui.BindView;

/**
 * Description:新手指引第四步
 */
public class ControlGuideFourFrag extends BaseFrag {

    //考勤报表
    @BindView(id = R.id.tv_kaoqin_report, click = true)
    private TextView mTvKaoqin;

    @BindView(id = R.id.tv_ribao_report, click = true)
    private TextView mTvRibao;

    @BindView(id = R.id.tv_xiaoshou_report, click = true)
    private TextView mTvXiaoShou;

    @BindView(id = R.id.tv_mltj_report, click = true)
    private TextView mTvMaoli;

    @BindView(id = R.id.tv_kehu_report, click = true)
    private TextView mTvKeFu;

    @BindView(id = R.id.tv_visit_report, click = true)
    private TextView mTvVisit;

    /**
     * The only bound view this class changes directly; it is resized in initIntentData.
     */
    @BindView(id = R.id.iv_bg)
    private ImageView mIvBg;

    /**
     * Plain factory that sets no arguments.
     */
    public static ControlGuideFourFrag getInstance() {
        ControlGuideFourFrag frag = new ControlGuideFourFrag();
        return frag;
    }

    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return View.inflate(getActivity(), R.layout.frag_guide_step_four, null);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Same sizing as the first step, width * 37 / 100 with integer division: a 720 px wide
        // screen gives 26640 / 100 = 266 px. The FrameLayout params require a FrameLayout parent.
        int viewWidth = DimenUtil.getScreenWidth();
        int viewHeight = (viewWidth * 37) / 100;//高度占屏幕的37%
        FrameLayout.LayoutParams msgParams = new FrameLayout.LayoutParams(viewWidth, viewHeight);
        mIvBg.setLayoutParams(msgParams);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);

        // Every case follows one pattern: one hasPermission call, then either a page opened with
        // no bundle or the shared dialog. A view id with no case here does nothing.
        switch (v.getId()) {
            //考勤报表
            case R.id.tv_kaoqin_report:

                // Adding another report tile needs a view id in the layout, a BindView field with
                // click set to true, and a case like this one.
                if (UserPermissionUtil.getInstance().hasPermission("131")) {
                    SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.ALARMANALYZE);
                } else {
                    AlertDialogHelp.getCustTMessageDialog(getActivity(), "温馨提示", "您暂无此权限,请到后台进行角色权限设置", null).show();
                }
                break;
            case R.id.tv_ribao_report:

                if (UserPermissionUtil.getInstance().hasPermission("135")) {
                    SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.DIARYREPORTDET);
                } else {
                    AlertDialogHelp.getCustTMessageDialog(getActivity(), "温馨提示", "您暂无此权限,请到后台进行角色权限设置", null).show();
                }
                break;
            case R.id.tv_xiaoshou_report:

                if (UserPermissionUtil.getInstance().hasPermission("132")) {
                    SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.ORDERANALYZE);
                } else {
                    AlertDialogHelp.getCustTMessageDialog(getActivity(), "温馨提示", "您暂无此权限,请到后台进行角色权限设置", null).show();
                }
                break;
            case R.id.tv_mltj_report:

                //权限判断
                if (UserPermissionUtil.getInstance().hasPermission("181")) {
                    SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.PROFITS_REPORTS);
                } else {
                    AlertDialogHelp.getCustTMessageDialog(getActivity(), "温馨提示", "您暂无此权限,请到后台进行角色权限设置", null).show();
                }
                break;
            case R.id.tv_kehu_report:

                if (UserPermissionUtil.getInstance().hasPermission("134")) {
                    SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.CUSTOMERANALYZE);
                } else {
                    AlertDialogHelp.getCustTMessageDialog(getActivity(), "温馨提示", "您暂无此权限,请到后台进行角色权限设置", null).show();
                }
                break;
            case R.id.tv_visit_report:

                if (UserPermissionUtil.getInstance().hasPermission("133")) {
                    SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.VISITANALYZE);
                } else {
                    AlertDialogHelp.getCustTMessageDialog(getActivity(), "温馨提示", "您暂无此权限,请到后台进行角色权限设置", null).show();
                }
                break;
        }
    }
}
