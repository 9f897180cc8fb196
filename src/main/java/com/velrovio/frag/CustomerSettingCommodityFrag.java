/*
 * Lists customers by name. Tapping one opens the commodity chooser in C_ALLOT mode for that
 * customer's customer_id. The list is loaded once, in initIntentData, through getCustomerList with
 * every filter left empty or zero. Failures leave the list empty.
 */
package com.velrovio.frag;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.model.CustomerModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.CustomerApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.ViewHolder;

import java.util.List;

public class CustomerSettingCommodityFrag extends TitleBarFragment {
    private ListView lv;
    /**
     * The field's type is the inner adapter class declared at the end of this file.
     */
    private CustomerSettingCommodityFrag.mAdapter adapter;

    @Override
    protected View inflaterView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2) {
        lv = new ListView(actContext);
        return lv;
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.title = "商品分配";
        res.backImageId = R.drawable.top_back;
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        getColleagueList();
        lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putInt("type", CommodityChooseFrag.C_ALLOT);
                // Rows exist only after the adapter is set, so a click always finds the adapter
                // present; the position indexes its current list.
                bundle.putInt("customer_id", adapter.getItem(position).customer_id);
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.COMMODITYCHOOSE, bundle);
            }
        });
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }
    private void getColleagueList() {
        // Every filter is passed as an empty string or zero (0.0F for the float), and the result's
        // list field becomes the rows.
        CustomerApi.getInstance().getCustomerList(actContext, "",0,0,0, 0, 0, "", "", 0,0.0F, "", 0,0,new NetListener<CustomerModel>() {

            @Override
            public void onSuccess(CustomerModel t) {
                // The first result creates and attaches the adapter, and a later result only
                // replaces its list.
                if (adapter == null) {
                    adapter = new CustomerSettingCommodityFrag.mAdapter(getActivity(), t.list);
                    lv.setAdapter(adapter);
                } else {
                    adapter.setList(t.list);
                }
            }

            @Override
            public void onFaild(String m) {

            }
        }, true);
    }
    class mAdapter extends BaseListAdapter<CustomerModel.Customer> {

        public mAdapter(Context context, List<CustomerModel.Customer> list) {
            super(context, list);
        }

        @Override
        public View bindView(int index, View view, ViewGroup parent) {
            // The built-in single-line layout is inflated only when there is no recycled view, and
            // text1 shows the customer's name.
            if (view == null)
                view = mInflater.inflate(android.R.layout.simple_list_item_1, null);
            TextView text = (TextView) ViewHolder.get(view, android.R.id.text1);
            text.setText(list.get(index).customer_name);
            return view;
        }
    }
}
