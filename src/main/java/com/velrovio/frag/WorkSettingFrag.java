/*
 * Shows a menu of six basic-setting rows, hides each row whose permission the user lacks when the
 * page starts, and opens the matching page through SimpleBackActivity when a row is tapped. Rows
 * set to GONE cannot be tapped, so widgetClick needs no permission check of its own.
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

/**
 * 基础设置
 */
public class WorkSettingFrag extends TitleBarFragment {
    /**
     * Each row is bound with click = true so its taps reach widgetClick; initIntentData hides the
     * same rows by permission code.
     */
    @BindView(id = R.id.ll_goods_manager, click = true)
    private LinearLayout ll_goods_manager;
    @BindView(id = R.id.ll_suppliers_manager, click = true)
    private LinearLayout ll_suppliers_manager;
    @BindView(id = R.id.ll_ware_manager, click = true)
    private LinearLayout llWareManager;
    @BindView(id = R.id.ll_payment_manager, click = true) //资金账户管理
    private LinearLayout ll_payment_manager;
    @BindView(id = R.id.ll_account_manager, click = true) //收付款账户管理
    private LinearLayout ll_account_manager;
    @BindView(id = R.id.ll_account_type, click = true) //账户分类管理
    private LinearLayout ll_account_type;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(actContext, R.layout.frag_work_setting, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes actionBarRes) {
        super.setActionBarRes(actionBarRes);
        actionBarRes.backImageId = R.drawable.top_back;
        actionBarRes.title = "基础信息";
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        // Each case maps one row id to one SimpleBackPage and passes no extra data; any other view
        // id falls through without action.
        switch (v.getId()) {
            case R.id.ll_goods_manager:
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.GoodsManager);
                break;
            case R.id.ll_suppliers_manager:
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.SuppliersManager);
                break;
            case R.id.ll_ware_manager:
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.WareHouseManage);
                break;
            case R.id.ll_account_manager:
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.ACCOUNTMANAGE);
                break;
            case R.id.ll_payment_manager:
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.PAYMENTMANAGE);
                break;
            case R.id.ll_account_type:
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.ACCOUNT_TYPE_MANAGE);
                break;
        }
    }

    @Override
    protected void initIntentData() {
        // Rows start visible as inflated and are only ever hidden below, never shown again, so
        // visibility reflects the permissions held when the page starts.
        super.initIntentData();
        //只要有其中一个权限就显示商品管理
        if (!(UserPermissionUtil.getInstance().hasPermission("192") ||
                UserPermissionUtil.getInstance().hasPermission("189") ||
                UserPermissionUtil.getInstance().hasPermission("190") ||
                UserPermissionUtil.getInstance().hasPermission("193"))) {
            // The goods row is hidden only when all four codes 192, 189, 190 and 193 are missing.
            ll_goods_manager.setVisibility(View.GONE);
        }

        // Each remaining row depends on a single code: 186 for llWareManager, 187 for
        // ll_suppliers_manager, 199 for ll_account_manager, 200 for ll_payment_manager and 201 for
        // ll_account_type.
        if (!UserPermissionUtil.getInstance().hasPermission("186")) {
            llWareManager.setVisibility(View.GONE);
        }

        if (!UserPermissionUtil.getInstance().hasPermission("187")) {
            ll_suppliers_manager.setVisibility(View.GONE);
        }

        if (!UserPermissionUtil.getInstance().hasPermission("199")) {
            ll_account_manager.setVisibility(View.GONE);
        }

        if (!UserPermissionUtil.getInstance().hasPermission("200")) {
            ll_payment_manager.setVisibility(View.GONE);
        }

        if (!UserPermissionUtil.getInstance().hasPermission("201")) {
            ll_account_type.setVisibility(View.GONE);
        }

    }
}
