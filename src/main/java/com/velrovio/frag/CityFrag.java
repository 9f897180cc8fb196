/*
 * Lets the user pick a province, then a city, then an area from a single ListView, loading each
 * level from SysApi by parent id and swapping the lists in one adapter. The counter i counts the
 * levels picked so far, preId holds the parent of the list that back should restore, and the six
 * name and id fields hold the picks. The choice is posted as a CityEvent and the activity finishes
 * either after the third tap or when a load returns no children. The click listener is removed on
 * each tap and restored when the next load answers, so taps cannot stack up.
 */
package com.velrovio.frag;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.event.CityEvent;
import com.velrovio.model.SystemCityModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.SysApi;
import com.velrovio.util.ViewHolder;

import de.greenrobot.event.EventBus;

import java.util.List;

/**
 * 区域选择，三级选择
 * 
 */
public class CityFrag extends TitleBarFragment implements OnItemClickListener {
    private ListView lv;

    /** 详细地址 */
    String address = "";
    String province = "";
    String city = "";
    String area = "";
    String provinceId = "0";
    String cityId = "0";
    String areaId = "0";

    private mAdapter adapter;
    /**
     * Number of levels picked, from 0 to 3. onItemClick raises it before choosing which fields to
     * fill, and onBackClick and a failed load lower it.
     */
    private int i = 0;
    /**
     * Parent id of the list the last tapped row came from, so that back reloads that list. "0" is
     * the root id, which loads provinces.
     */
    private String preId = "0";

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        lv = new ListView(actContext);
        return lv;
    }

    @Override
    protected void setActionBarRes(ActionBarRes barRes) {
        super.setActionBarRes(barRes);
        barRes.title = "区域选择";
        barRes.backImageId = R.drawable.top_back;
    }

    @Override
    public void onBackClick() {
        super.onBackClick();

        // Trace: tapping province P and then city C leaves i at 2 and preId at P. Back makes i 1
        // and reloads P's cities. Back again makes i 0 and resets preId to "0", since it still
        // held P, which reloads the provinces.
        if (i > 0) {
            i--;
            if(i == 0){
                preId = "0";
            }
            getSystemArea(preId);
        } else {
            actContext.finish();
        }

    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        getSystemArea("0");
        lv.setOnItemClickListener(this);
    }

    public void getSystemArea(String parentId) {
        SysApi.getInstance().getSystemArea(actContext, parentId, new NetListener<List<SystemCityModel>>() {

            @Override
            public void onSuccess(List<SystemCityModel> data) {
                // Re-arms the taps that onItemClick turned off.
                lv.setOnItemClickListener(CityFrag.this);
                // No children means the tapped entry is the deepest level, so the selection is
                // posted as it stands. For example, a city with no areas posts "P C " with areaId
                // "0".
                if (data.size() == 0) {
                    EventBus.getDefault().post(
                                    new CityEvent(province + " " + city + " " + area, provinceId, cityId, areaId));
                    actContext.finish();
                }

                if (adapter == null) {
                    adapter = new mAdapter(actContext, data);
                    lv.setAdapter(adapter);
                } else {
                    adapter.setList(data);
                }

            }

            @Override
            public void onFaild(String errorMsg) {
                // A failed load after a tap rolls the level back and lets taps through again.
                if (lv.getOnItemClickListener() == null) {
                    i--;
                    lv.setOnItemClickListener(CityFrag.this);
                }
            }
        }, false);
    }

    class mAdapter extends BaseListAdapter<SystemCityModel> {

        public mAdapter(Context context, List<SystemCityModel> list) {
            super(context, list);
        }

        @Override
        public View bindView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(android.R.layout.simple_list_item_1, null);
            }

            SystemCityModel model = list.get(position);
            TextView tvName = ViewHolder.get(convertView, android.R.id.text1);
            tvName.setText(model.area_name);
            return convertView;
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Stays cleared until the next load answers, so a second tap cannot advance i twice for
        // one level.
        lv.setOnItemClickListener(null);
        SystemCityModel model = adapter.getItem(position);

        i++;
        switch (i) {
        case 1:
            province = model.area_name;
            provinceId = model.area_id;
            break;
        case 2:
            city = model.area_name;
            cityId = model.area_id;
            break;
        case 3:
            area = model.area_name;
            areaId = model.area_id;
            break;

        default:
            break;
        }
        // After the third level nothing more is loaded, and the full pick is posted at once.
        if(i == 3){
            EventBus.getDefault().post(new CityEvent(province + " " + city + " " + area, provinceId, cityId, areaId));
            actContext.finish();
            return;
        }
        
        // Saved before loading so that back can return to the list this row was in.
        preId = model.parent_id;
        getSystemArea(model.area_id);
    }

}
