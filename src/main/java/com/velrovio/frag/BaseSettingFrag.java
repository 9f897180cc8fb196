/*
 * Shows the basic-settings menu: four tappable rows, each opening its own page inside
 * SimpleBackActivity by a SimpleBackPage value. Before use, initIntentData checks the current
 * user's permission codes through UserPermissionUtil and removes every row the user may not open,
 * so only permitted rows stay visible and clickable.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.UserPermissionUtil;

import org.kymjs.kjframe.ui.BindView;

public class BaseSettingFrag extends TitleBarFragment {

    /**
     * click = true makes the binder send taps on this row to widgetClick; the other three rows are
     * bound the same way.
     */
    @BindView(id = R.id.layout_company_info, click = true)
    private LinearLayout mLinyoutCompany;
    @BindView(id = R.id.layout_company_approve, click = true)
    private LinearLayout mLinyoutCompanyApprove;
    @BindView(id = R.id.layout_company_approve_shop_setting, click = true)
    private LinearLayout llSetting;
    @BindView(id = R.id.layout_clock, click = true)
    private LinearLayout llClock;

    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return View.inflate(actContext, R.layout.frag_base_setting, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes resModel) {
        super.setActionBarRes(resModel);
        resModel.backImageId = R.drawable.top_back;
        resModel.title = "基本设置";
    }

    /**
     * Dispatches on the clicked view's id; each row id maps to one SimpleBackPage, and any other
     * id falls through to default and does nothing.
     */
    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.layout_company_info:
                //公司信息
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.COMPANYINFO);
                break;
            case R.id.layout_company_approve:
                //公司审批
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.COMPANYAPPROVE);
                break;
            case R.id.layout_company_approve_shop_setting:
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.SHOPSETTING);
                break;
            case R.id.layout_clock:
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.CLOCLSETTING);
                break;
            default:
                break;

        }
    }

    /**
     * After the base handling, finishes the host activity, so the back icon leaves the whole
     * settings screen.
     */
    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Each row has its own permission code; GONE rather than INVISIBLE takes the row out of
        // the layout, so no blank gap is left between the rows that remain.
        if(!UserPermissionUtil.getInstance().hasPermission("103")){
            mLinyoutCompany.setVisibility(View.GONE);
        }
        if(!UserPermissionUtil.getInstance().hasPermission("106")){
            mLinyoutCompanyApprove.setVisibility(View.GONE);
        }
        if(!UserPermissionUtil.getInstance().hasPermission("104")){
            llSetting.setVisibility(View.GONE);
        }
        if(!UserPermissionUtil.getInstance().hasPermission("191")){
            llClock.setVisibility(View.GONE);
        }
    }
}
