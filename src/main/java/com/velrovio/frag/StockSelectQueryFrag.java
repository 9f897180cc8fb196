/*
 * Filter pane for the stock lookup list. It collects a goods type, a warehouse and an out-of-stock
 * switch and posts them as an InventoryHomeEvent. The type and the warehouse are picked on
 * separate SimpleBackActivity pages that reply through C_TypeEvent and WareHouseEvent; those are
 * handled while the fragment is registered on EventBus, between initIntentData and onDestroy.
 * Confirm and cancel both post the current ids and names, with flag 0 and 1 respectively, and
 * reset clears the type and warehouse but leaves the switch as it is.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.velrovio.BaseFrag;
import com.velrovio.R;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.C_TypeEvent;
import com.velrovio.event.InventoryHomeEvent;
import com.velrovio.event.WareHouseEvent;
import com.velrovio.model.SimpleBackPage;

import de.greenrobot.event.EventBus;

import org.kymjs.kjframe.ui.BindView;

public class StockSelectQueryFrag extends BaseFrag {
    @BindView(id = R.id.titlebar_text_title)
    private TextView tvTitle;
    @BindView(id = R.id.titlebar_left_text, click = true)
    private TextView tvLeftText;
    @BindView(id = R.id.titlebar_rigth_text, click = true)
    private TextView tvRightText;
    @BindView(id = R.id.goods_isempety)
    private ToggleButton switchButton;
    @BindView(id = R.id.tv_inventory_home_name)
    private TextView tvName;
    @BindView(id = R.id.tv_inventory_home_type)
    private TextView tvType;
    @BindView(id = R.id.ll_customer_type, click = true)
    private LinearLayout llType;
    @BindView(id = R.id.ll_inventory_home_name, click = true)
    private LinearLayout llHoneName;
    @BindView(id = R.id.tv_reset, click = true)
    private TextView tvReset;

    /**
     * Chosen goods type id; it is 0 before any choice and after reset.
     */
    private int ware_type_id;
    /**
     * Chosen warehouse id; it is 0 before any choice and after reset.
     */
    private int house_id;
    private int is_status; //是否缺货 0不缺货  1缺货

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.frag_stock_select_query, null);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        tvLeftText.setText("取消");
        tvRightText.setText("确定");
        tvRightText.setVisibility(View.VISIBLE);
        tvLeftText.setVisibility(View.VISIBLE);
        tvTitle.setText("筛选");
        switchButton.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // The toggle state maps straight to is_status, which is sent with every post.
                if (isChecked) {
                    is_status = 1;
                } else {
                    is_status = 0;
                }
            }
        });
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_reset:
                ware_type_id = 0;
                house_id = 0;
                tvType.setText("");
                tvName.setText("");
                break;
            case R.id.ll_inventory_home_name:
                // The warehouse page answers through WareHouseEvent, handled below.
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.WAREHOUSE);
                break;
            case R.id.ll_customer_type:
                // The type page answers through C_TypeEvent, handled below.
                SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.COMMOIDITYTOPTYPE);
                break;
            case R.id.titlebar_left_text:
                // Cancel sends the same values as confirm; only the last flag differs, 1 here and
                // 0 for confirm.
                EventBus.getDefault().post(new InventoryHomeEvent(ware_type_id, house_id, tvType.getText().toString(), tvName.getText().toString(), is_status, 1));
                break;
            case R.id.titlebar_rigth_text:
                EventBus.getDefault().post(new InventoryHomeEvent(ware_type_id, house_id, tvType.getText().toString(), tvName.getText().toString(), is_status, 0));
                break;
        }

    }


    public void onEventMainThread(C_TypeEvent event) {
        ware_type_id = event.getId();
        tvType.setText(event.getName());
    }

    public void onEventMainThread(WareHouseEvent event) {
        // The warehouse id arrives as a string and is parsed, so a non-numeric id throws
        // NumberFormatException.
        house_id = Integer.parseInt(event.getId());
        tvName.setText(event.getName());
    }
}
