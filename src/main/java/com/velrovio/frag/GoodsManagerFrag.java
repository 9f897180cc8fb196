/*
 * Goods management menu with four rows: info, trade, unit and category. Each row is hidden unless
 * the user has its permission code. Tapping a visible row opens its page, either in
 * SimpleBackActivity with an optional bundle or directly in GoodInfoActivity.
 */
package com.velrovio.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.aty.GoodInfoActivity;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.util.UserPermissionUtil;

import org.kymjs.kjframe.ui.BindView;

public class GoodsManagerFrag extends TitleBarFragment {

    /**
     * With click = true, taps on these rows go to widgetClick, which dispatches on the view id.
     */
    @BindView(id = R.id.ll_goods_info, click = true)
    private LinearLayout ll_goods_info;
    @BindView(id = R.id.ll_goods_trade, click = true)
    private LinearLayout ll_goods_trade;
    @BindView(id = R.id.ll_goods_unit, click = true)
    private LinearLayout ll_goods_unit;
    @BindView(id = R.id.ll_goods_cat, click = true)
    private LinearLayout ll_goods_cat;
    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return View.inflate(actContext, R.layout.frag_goods_manager, null);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Permissions are checked once, during initIntentData. A hidden row stays hidden for the
        // life of this view.
        if(!UserPermissionUtil.getInstance().hasPermission("189"))
        {
            ll_goods_info.setVisibility(View.GONE);
        }
        if(!UserPermissionUtil.getInstance().hasPermission("190"))
        {
            ll_goods_trade.setVisibility(View.GONE);
        }
        if(!UserPermissionUtil.getInstance().hasPermission("192"))
        {
            ll_goods_unit.setVisibility(View.GONE);
        }
        if(!UserPermissionUtil.getInstance().hasPermission("193"))
        {
            ll_goods_cat.setVisibility(View.GONE);
        }
    }

    @Override
    protected void setActionBarRes(ActionBarRes actionBarRes) {
        super.setActionBarRes(actionBarRes);
        actionBarRes.backImageId = R.drawable.top_back;
        actionBarRes.title="商品管理";
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        this.actContext.finish();
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.ll_goods_cat:
                // The category row opens its page without a bundle.
                SimpleBackActivity.postShowWith(this.actContext, SimpleBackPage.COMMODITYALLTYPE);
                break;
            case R.id.ll_goods_info:
                Intent intent = new Intent(actContext, GoodInfoActivity.class);
                // Info is the only row that starts an activity directly rather than going through
                // SimpleBackActivity.
                intent.putExtra("FLAG", false);
                getActivity().startActivity(intent);
                break;
            //商品交易管理
            case R.id.ll_goods_trade:
                Bundle bundle = new Bundle();
                // The trade and unit pages both receive "select" set to false in their bundles.
                bundle.putBoolean("select",false);
                SimpleBackActivity.postShowWith(this.actContext, SimpleBackPage.GOODTRADEMANAGER,bundle);
                break;
            case R.id.ll_goods_unit:
                Bundle bundle2 = new Bundle();
                bundle2.putBoolean("select",false);
                SimpleBackActivity.postShowWith(this.actContext, SimpleBackPage.GOODUNITMANAGER,bundle2);
                break;


        }
    }
}
