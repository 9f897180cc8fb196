/*
 * Runs an AMap POI search on each text change, limited to the city from the "city" extra, and
 * shows the results that have coordinates. Each search records its keyword in currentKeyword, and
 * a reply is applied only if its query string still matches, so a slow reply for an older keyword
 * cannot overwrite a newer list. Tapping a row posts the POI's snippet and its latitude and
 * longitude as strings on the default EventBus, then closes; cancel closes without posting.
 */
package com.velrovio.aty;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.amap.api.services.core.AMapException;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.PoiItemV2;
import com.amap.api.services.poisearch.PoiResultV2;
import com.amap.api.services.poisearch.PoiSearchV2;
import com.velrovio.BaseAty;
import com.velrovio.R;
import com.velrovio.adp.AddressSearchAdp;
import com.velrovio.event.AddressSearchEvent;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 地址搜索：在传入的城市内按关键字搜索POI，点击结果发出 AddressSearchEvent 并关闭
 */
public class AddressSearchAty extends BaseAty implements PoiSearchV2.OnPoiSearchListener {
    @BindView(id = R.id.et_address_search)
    private EditText etSearch;
    @BindView(click = true, id = R.id.tv_address_search_cancel)
    private TextView tvCancel;
    @BindView(id = R.id.lv_address_search)
    private ListView listView;

    private String city;
    /**
     * Starts empty so the match check in onPoiSearched works before the first search.
     */
    private String currentKeyword = "";
    /**
     * The adapter shares this list, so it is changed in place and followed by
     * notifyDataSetChanged, never replaced.
     */
    private List<PoiItemV2> listAddress = new ArrayList<>();
    private AddressSearchAdp adapter;

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_address_search);
    }

    @Override
    public void initActivityIntentData() {
        super.initActivityIntentData();
        city = getIntent().getStringExtra("city");
        adapter = new AddressSearchAdp(this, listAddress);
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // listAddress holds only items with a non-null point, so point is not null here.
                PoiItemV2 item = listAddress.get(position);
                LatLonPoint point = item.getLatLonPoint();
                // The coordinates become strings by concatenation, so 31.23 becomes "31.23".
                EventBus.getDefault().post(new AddressSearchEvent(item.getSnippet(),
                        "" + point.getLatitude(), "" + point.getLongitude()));
                finish();
            }
        });
        etSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so input of only spaces counts as an empty keyword and clears the
                // results.
                search(s.toString().trim());
            }
        });
    }

    private void search(String keyword) {
        // Set before the early return, so a late reply for an older keyword is dropped even after
        // the field is cleared.
        currentKeyword = keyword;
        if (keyword.length() == 0) {
            listAddress.clear();
            adapter.notifyDataSetChanged();
            return;
        }
        PoiSearchV2.Query query = new PoiSearchV2.Query(keyword, "", city);
        // Keeps results inside that city only.
        query.setCityLimit(true);
        // Asks only for the first page of 20 results.
        query.setPageSize(20);
        query.setPageNum(0);
        // If construction throws, the exception is printed and the list keeps its old contents.
        try {
            PoiSearchV2 poiSearch = new PoiSearchV2(this, query);
            poiSearch.setOnPoiSearchListener(this);
            poiSearch.searchPOIAsyn();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onPoiSearched(PoiResultV2 result, int rcode) {
        // A failure code, a missing result or a stale keyword all leave the current list as it is.
        if (rcode == AMapException.CODE_AMAP_SUCCESS && result != null && result.getPois() != null
                && result.getQuery() != null
                && currentKeyword.equals(result.getQuery().getQueryString())) {
            listAddress.clear();
            for (PoiItemV2 item : result.getPois()) {
                // Items without coordinates are dropped because a tap reads their latitude and
                // longitude.
                if (item.getLatLonPoint() != null) {
                    listAddress.add(item);
                }
            }
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPoiItemSearched(PoiItemV2 item, int rcode) {
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        if (v.getId() == R.id.tv_address_search_cancel) {
            finish();
        }
    }
}
