/*
 * Lets the user type a product keyword and opens the product list screen with that keyword and the
 * type passed in by the caller. Past searches are kept as one comma-joined string in preferences
 * under "keyword". onResume and the clear action rebuild the visible history list from that
 * string. Tapping a history entry reopens the list with it, and the "all" row opens it with an
 * empty keyword. Views are bound by @BindView, and those marked click = true are routed to
 * widgetClick.
 */
package com.velrovio.aty;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.velrovio.BaseAty;
import com.velrovio.R;
import com.velrovio.adp.SearchAdp;
import com.velrovio.util.PreferenceUtil;
import com.velrovio.util.ToastUtil;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;
import org.kymjs.kjframe.utils.StringUtils;

/**
 * desc   : 商品搜索
 */

public class SearchCommodityAty extends BaseAty {
    @BindView(id = R.id.toolbar)
    private Toolbar toolbar;

    @BindView(id = R.id.et_shop_search)
    private EditText etShopSearch;
    @BindView(id = R.id.tv_search)
    private TextView textView;
    @BindView(click = true, id = R.id.iv_shop_back)
    private ImageView ivBack;
    @BindView(click = true, id = R.id.iv_search_commodity_search)
    private ImageView ivSearch;
    @BindView(click = true, id = R.id.ll_search_commodity_all)
    private LinearLayout llAll;
    @BindView(click = true, id = R.id.tv_search_commodity_clean)
    private TextView tvClean;
    @BindView(id = R.id.lv_search)
    private ListView listView;

    /**
     * History string, comma-joined, for example "shoes,bags". It is kept in step with the stored
     * preference.
     */
    private String keyword;
    /**
     * Defaults to 0 when absent; it is passed on unchanged to every search.
     */
    private int type;
    private SearchAdp adapter;

    private final static String KEYWORD = "keyword";

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_search_commodity);
    }

    @Override
    public void initActivityIntentData() {
        super.initActivityIntentData();
        keyword = PreferenceUtil.readString(this, KEYWORD);
        type=getIntent().getIntExtra("type",0);
        // adapter is created in setSearch during onResume, which runs before any item can be
        // tapped.
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("keyword", adapter.getItem(position));
                bundle.putInt("type",type);
                showActivity(SearchCommodityAty.this, ShopCommodityAllAty.class, bundle);
            }
        });
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        Bundle bundle = new Bundle();
        switch (v.getId()) {
            case R.id.iv_search_commodity_search:
                String keyStr = etShopSearch.getText().toString();
                if (StringUtils.isEmpty(keyStr)) {
                    ToastUtil.showmToast(this, "请输入关键字");
                    return;
                } else {
                    bundle.putString("keyword", keyStr);
                    bundle.putInt("type",type);
                    showActivity(SearchCommodityAty.this, ShopCommodityAllAty.class, bundle);
                    // Appends to the history: an empty history gives "abc", and then searching
                    // "de" gives "abc,de". Repeated keywords are stored again.
                    if (StringUtils.isEmpty(keyword)) {
                        keyword = keyword + keyStr;
                    } else {
                        keyword = keyword + "," + keyStr;
                    }
                    // Only the preference is written here. The visible list is rebuilt in onResume
                    // when the user comes back.
                    savaKeyword();
                }
                // Skipped when the input was empty, because of the early return above.
                etShopSearch.setText("");
                break;
            case R.id.ll_search_commodity_all:
                bundle.putString("keyword", "");
                bundle.putInt("type",type);
                showActivity(SearchCommodityAty.this, ShopCommodityAllAty.class, bundle);
                break;
            case R.id.tv_search_commodity_clean:
                // Clears both the in-memory string and the stored one, then hides the history
                // views.
                keyword = "";
                PreferenceUtil.write(this, KEYWORD, "");
                setSearch();
                break;
            case R.id.iv_shop_back:
                finish();
                break;
        }
    }

    private void savaKeyword() {
        PreferenceUtil.write(this, KEYWORD, keyword);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Rebuilding on resume shows any keyword added by a search launched from this screen.
        setSearch();
    }

    private void setSearch() {
        // An empty history splits into one empty entry. The visibility check below hides the list
        // in that case.
        List<String> list = com.velrovio.util.StringUtils.converStrToList(keyword.split(","));
        if (!StringUtils.isEmpty(keyword)) {
            listView.setVisibility(View.VISIBLE);
            tvClean.setVisibility(View.VISIBLE);
            textView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.GONE);
            tvClean.setVisibility(View.GONE);
            textView.setVisibility(View.GONE);
        }
        // The adapter is created once; later calls only swap its list.
        if (adapter == null) {
            adapter = new SearchAdp(this, list);
            listView.setAdapter(adapter);
        } else {
            adapter.setList(list);
        }
    }
}
