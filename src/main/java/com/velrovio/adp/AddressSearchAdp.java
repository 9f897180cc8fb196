/*
 * Lists AMap POI search results. Each POI's snippet is the first line, and its province, city and
 * area names joined without separators are the second.
 */
package com.velrovio.adp;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.amap.api.services.core.PoiItemV2;
import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.util.ViewHolder;

import java.util.List;

/**
 * 地址搜索列表适配器
 */
public class AddressSearchAdp extends BaseListAdapter<PoiItemV2> {

    public AddressSearchAdp(Context context, List<PoiItemV2> list) {
        super(context, list);
    }

    @Override
    public View bindView(int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_address_select, null);
        }
        PoiItemV2 data = list.get(position);
        TextView name = ViewHolder.get(convertView, R.id.tv_address_search_name);
        TextView address = ViewHolder.get(convertView, R.id.tv_address_search_address);
        name.setText(data.getSnippet());
        // The three names are joined with no spaces or separators between them.
        address.setText(data.getProvinceName() + data.getCityName() + data.getAdName());
        return convertView;
    }

}
