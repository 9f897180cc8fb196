/*
 * Shows one company's goods that match a keyword. The keyword, company id and type come from the
 * intent; the keyword is echoed into the search field, and a ShopThreeFrag built from the three
 * values fills the content frame. Tapping the field opens the commodity search screen instead of
 * editing in place.
 */
package com.velrovio.aty;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import com.velrovio.BaseAty;
import com.velrovio.R;
import com.velrovio.frag.ShopThreeFrag;

import org.kymjs.kjframe.ui.BindView;

public class ShopCommodityAllAty extends BaseAty {

    @BindView(click = true, id = R.id.et_shop_commodity_all)
    private EditText etAll;

    @BindView(click = true, id = R.id.iv_shop_back)
    private ImageView ivBack;

    private int company_id,type;

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_shop_commodity_all);
    }

    @Override
    public void initActivityIntentData() {
        super.initActivityIntentData();


        // ShopDetAty passes an empty keyword here to list all of a company's goods.
        String keyword = getIntent().getExtras().getString("keyword");
        company_id = getIntent().getIntExtra("company_id", 0);
        type = getIntent().getIntExtra("type", 0);
        etAll.setText(keyword);

        // The first two fragment arguments are fixed at 0 on this screen.
        changeFragment(R.id.fl_shop_commodity_all, new ShopThreeFrag(0, 0, keyword, company_id,type));
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.et_shop_commodity_all:
                showActivity(this, SearchCommodityAty.class);
                break;
            case R.id.iv_shop_back:
                finish();
                break;
        }

    }
}
