/*
 * Goods settings menu with five clickable rows, each opening a page through SimpleBackActivity.
 * Unlike the management menu, no row is hidden by a permission check. Some rows pass a bundle that
 * carries a mode constant owned by the target fragment, so the meaning of each mode belongs to
 * that fragment.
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

import org.kymjs.kjframe.ui.BindView;

public class GoodsSettingFrag extends TitleBarFragment {

    /**
     * Each field uses click = true, so taps are routed to widgetClick by view id.
     */
    @BindView(id = R.id.ll_goods_setting_all, click = true)
    private LinearLayout llAll;
    @BindView(id = R.id.ll_goods_setting_unit, click = true)
    private LinearLayout llUnit;
    @BindView(id = R.id.ll_goods_setting_commodity_add, click = true)
    private LinearLayout llAdd;
    @BindView(id = R.id.ll_customer_setting_commodity_allot, click = true)
    private LinearLayout llCommodityAllot;
    @BindView(id = R.id.ll_goods_setting_goods_sort, click = true)
    private LinearLayout llSort;
    @Override
    protected View inflaterView(LayoutInflater layoutInflater, ViewGroup viewGroup, Bundle bundle) {
        return View.inflate(actContext, R.layout.frag_goods_setting, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes actionBarRes) {
        super.setActionBarRes(actionBarRes);
        actionBarRes.backImageId = R.drawable.top_back;
        actionBarRes.title="商品设置";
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
            case R.id.ll_goods_setting_all:
                Bundle bundle = new Bundle();
                // The choose page is opened with "type" set to CommodityChooseFrag.C_SUM.
                bundle.putInt("type", CommodityChooseFrag.C_SUM);
                SimpleBackActivity.postShowWith(this.actContext, SimpleBackPage.COMMODITYCHOOSE, bundle);
                break;
            case R.id.ll_goods_setting_unit:
                SimpleBackActivity.postShowWith(this.actContext, SimpleBackPage.COMMODITYUNIT);
                break;
            case R.id.ll_customer_setting_commodity_allot:
                Bundle bundle2 = new Bundle();
                // This row uses the key "ctype" rather than "type", with a constant from
                // CustomerManagerFrag, and opens the CLIENT page.
                bundle2.putInt("ctype", CustomerManagerFrag.C_FENPEI);
                SimpleBackActivity.postShowWith(this.actContext, SimpleBackPage.CLIENT, bundle2);
                break;
            case R.id.ll_goods_setting_goods_sort:
                // This opens the same category page as the category row in GoodsManagerFrag,
                // without a bundle.
                SimpleBackActivity.postShowWith(this.actContext, SimpleBackPage.COMMODITYALLTYPE);
                break;
            case R.id.ll_goods_setting_commodity_add:
                Bundle bundle3 = new Bundle();
                // The add page is opened with "type" set to CommodityAddFrag.C_ADD.
                bundle3.putInt("type", CommodityAddFrag.C_ADD);
                SimpleBackActivity.postShowWith(this.actContext, SimpleBackPage.COMMODITYADD, bundle3);
                break;

        }
    }
}
