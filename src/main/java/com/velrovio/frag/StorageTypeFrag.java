/*
 * Shows the storage types fetched from InventoryApi for the type given in the launching bundle,
 * and returns the user's pick over EventBus. initIntentData binds the adapter to mData before the
 * request starts, and onSuccess later refills mData and notifies the adapter. A tap posts an
 * EventObject with what chooseInven, carrying typeId and typeName, and then closes the activity.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velrovio.AppConfig;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.StorageTypeAdap;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.EventObject;
import com.velrovio.model.InventoryTypeModel;
import com.velrovio.net.InventoryApi;
import com.velrovio.net.NetListener;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 出库类型选择
 */
public class StorageTypeFrag extends TitleBarFragment {

    @BindView(id = R.id.lv)
    ListView mListview;

    private int type;
    /**
     * Shared with the adapter; it is only cleared and refilled, never replaced, so the adapter
     * keeps seeing the same list.
     */
    private List<InventoryTypeModel> mData = new ArrayList<> ();
    StorageTypeAdap mAdapter;

    @Override
    protected View inflaterView(LayoutInflater arg0, ViewGroup arg1,
                                Bundle arg2) {
        return View.inflate(actContext, R.layout.frag_storage_type_list, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.title = "出库类型";
        res.backImageId = (R.drawable.top_back);
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        type = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("type");

        mAdapter = new StorageTypeAdap(actContext,mData);
        mListview.setAdapter(mAdapter);

        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                // The key becomes a string by concatenation, e.g. 5 gives "5".
                String typeId = mData.get(position).getKey() + "";
                String typeName = mData.get(position).getValue();

                Bundle bundle = new Bundle();
                bundle.putString("typeId",typeId);
                bundle.putString("typeName",typeName);
                EventBus.getDefault().post(new EventObject(AppConfig.What.chooseInven,bundle));

                actContext.finish();
            }
        });


        getTypeList();
    }

    private void getTypeList() {

        // The request shows progress, and its result replaces the whole list.
        InventoryApi.getInstance().getStorageType(actContext, type, new NetListener<List<InventoryTypeModel>>() {
            @Override
            public void onSuccess(List<InventoryTypeModel> inventoryTypeModelList) {
                mData.clear();
                mData.addAll(inventoryTypeModelList);
                mAdapter.notifyDataSetChanged();
            }

            @Override
            public void onFaild(String result) {

            }
        },true);
    }
}
