/*
 * Searches message groups through MessageApi.messageGroup1, using the text in the search field. A
 * first search runs on open with whatever the field holds, and the search icon runs it again. The
 * adapter is created on the first successful response and refilled through setList after that. An
 * empty result shows the no-data layout, and any other result hides it.
 */
package com.velrovio.aty;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;

import com.velrovio.BaseAty;
import com.velrovio.R;
import com.velrovio.adp.MainMsgAdp;
import com.velrovio.model.MainMsgModel;
import com.velrovio.net.MessageApi;
import com.velrovio.net.NetListener;
import com.velrovio.view.EmptyLayout;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class MsgSearchAty extends BaseAty {
    @BindView(click = true, id = R.id.iv_shop_back)
    private ImageView ivBack;
    @BindView(id = R.id.et_shop_search)
    private EditText etShopSearch;
    @BindView(click = true, id = R.id.iv_search_commodity_search)
    private ImageView ivSearch;
    private MainMsgAdp adp;
    @BindView(id = R.id.lv_search)
    private ListView listView;
    @BindView(id = R.id.error_layout)
    private EmptyLayout emptyLayout;

    @Override
    public void setRootView() {
        setContentView(R.layout.aty_msg_search);
    }

    @Override
    public void initActivityIntentData() {
        super.initActivityIntentData();
        getMessageGroup();
    }

    @Override
    public void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.iv_shop_back:
                finish();
                break;
            case R.id.iv_search_commodity_search:
                getMessageGroup();
                break;
        }
    }

    private void getMessageGroup() {
        // The field text is sent as typed, and an empty field is still sent as a search.
        MessageApi.getInstance().messageGroup1(this, etShopSearch.getText().toString(), new NetListener<List<MainMsgModel>>() {
            @Override
            public void onSuccess(List<MainMsgModel> response) {
                if (response.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    emptyLayout.setErrorType(EmptyLayout.NODATA);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                // The adapter is built once, so later searches replace its list instead of
                // attaching a new adapter to the ListView.
                if(adp == null) {
                    adp = new MainMsgAdp(MsgSearchAty.this, response);
                    listView.setAdapter(adp);
                }else{
                    adp.setList(response);
                }
            }

            @Override
            public void onFaild(String error) {
            }
        }, true);
    }
}
