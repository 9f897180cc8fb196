/*
 * Shows a selectable list of goods brands and broadcasts the chosen one. onBindView sets up an
 * adapter over mData, installs the click handler and then requests the brand list. The reply
 * refills mData with a leading "全部" entry of id "0". A click posts a selectBrandFilter event on
 * the default EventBus, carrying the brand id and a display name.
 */
package com.velrovio.controler;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velrovio.AppConfig;
import com.velrovio.R;
import com.velrovio.adp.GoodsTradeManagerAdp;
import com.velrovio.event.EventObject;
import com.velrovio.model.WareBrandListModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.WareApi;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * 品牌的筛选
 */
public class GoodsBrandController extends ViewController<String>{


    private Context mContext;
    private ListView moreListView;
    GoodsTradeManagerAdp mAdapter;
    /**
     * Handed to the adapter in onBindView; onSuccess refills this same list in place instead of
     * replacing it, then notifies the adapter.
     */
    private List<WareBrandListModel> mData = new ArrayList<>();
    private int page = 1;
    private int page_size = 0;
    private boolean isRefresh = true;
    public GoodsBrandController(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected int resLayoutId() {
        return R.layout.layout_brand;
    }

    @Override
    protected void onCreatedView(View root) {
        moreListView = root.findViewById(R.id.lv);
    }

    @Override
    protected void onBindView(String pagerInfo) {
        // Must be created before getWareList is called, because onSuccess calls
        // notifyDataSetChanged on it.
        mAdapter = new GoodsTradeManagerAdp(mContext,mData,true);
        moreListView.setAdapter(mAdapter);
        moreListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> adapterView, View view, int position, long l) {
                // An empty id falls back to 0, and any other id must parse as an int; the added
                // first row has id "0", so it also yields 0.
                int  brand_id = 0;
                if(!TextUtils.isEmpty(mData.get(position).getId())){
                    brand_id = Integer.parseInt(mData.get(position).getId());
                }
                Bundle bundle = new Bundle();
                bundle.putInt("brand_id", brand_id);
                // Row 0 is the "全部" entry added in onSuccess; it reports the generic label "品牌"
                // rather than its own name.
                if(position == 0){
                    bundle.putString("brand_name", "品牌");
                }else{
                    bundle.putString("brand_name", mData.get(position).getName());
                }
                EventBus.getDefault().post(new EventObject(AppConfig.What.selectBrandFilter, bundle));
            }
        });
        getWareList();
    }


    //获取商品品牌列表
    private void getWareList() {
        WareApi.getInstance().wareBrandList(mContext,"", page, page_size, new NetListener<List<WareBrandListModel>>() {
            @Override
            public void onSuccess(List<WareBrandListModel> list) {
                // Clearing first makes a repeated request replace the rows instead of appending to
                // them; for example, a reply of 3 brands always leaves 4 rows.
                mData.clear();
                WareBrandListModel wareBrandListModel = new WareBrandListModel();
                wareBrandListModel.setId("0");
                wareBrandListModel.setName("全部");
                mData.add(wareBrandListModel);
                mData.addAll(list);
                mAdapter.notifyDataSetChanged();
            }
            @Override
            public void onFaild(String errMsg) {
            }
        }, true);
    }
}
