/*
 * Shows a list of warehouses from InventoryApi and lets the user pick one. The pick is posted as a
 * WareHouseEvent on the default EventBus, and the hosting activity is then closed. initIntentData
 * shows the loading state and calls getWareHouse. Its callback builds the adapter on the first
 * success and swaps the rows on later ones, then switches the EmptyLayout to no-data or hidden. A
 * failure shows a toast and arms the error layout to repeat the request. A row click copies the
 * "action" int from the activity's DATA_KEY bundle into the event before posting it.
 */
package com.velrovio.frag;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.WareHouseEvent;
import com.velrovio.model.WareHouseModel;
import com.velrovio.net.InventoryApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.StringUtils;
import com.velrovio.util.ViewHolder;
import com.velrovio.view.EmptyLayout;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 仓库
 *
 */

public class WareHouseFrag extends TitleBarFragment {

    @BindView(id = R.id.mListview)
    private ListView listView;
    @BindView(id = R.id.error_layout)
    private EmptyLayout emptyLayout;

    /**
     * Created by the first successful response and reused after that, so a later success only
     * replaces its list instead of attaching a new adapter.
     */
    private mAdapter adapter;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        // The inflated layout must hold the mListview and error_layout ids that the BindView
        // fields name.
        return View.inflate(actContext, R.layout.common_listview, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.backImageId = R.drawable.top_back;
        res.title = "仓库选择";
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        listView.setDivider(null);
        // Loading is shown before the request starts; the callbacks later replace it with a
        // no-data, hidden or error state.
        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
        getWareHouse();
    }

    private void getWareHouse() {
        // Each call, including every retry from the error layout, sends a new request with the
        // same fixed arguments.
        InventoryApi.getInstance().getWarehouse(actContext, 1, 0, new NetListener<List<WareHouseModel>>() {
            @Override
            public void onSuccess(List<WareHouseModel> data) {
                // The first success builds and attaches the adapter; later successes, for example
                // after a retry, only hand the new rows to setList.
                if (adapter == null) {
                    adapter = new mAdapter(actContext, data);
                    listView.setAdapter(adapter);
                } else {
                    adapter.setList(data);
                }
                // An empty list sets error type 3 and a non-empty one sets 4. On failure the
                // layout shows type 1, and a tap on it asks again.
                if (data.size() <= 0) {
                    emptyLayout.setErrorType(EmptyLayout.NODATA);
                }else {
                    emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                }
            }

            @Override
            public void onFaild(String msg) {
                // The server's message is shown as a short toast before the layout switches to its
                // error state.
                Toast.makeText(actContext, msg, Toast.LENGTH_SHORT).show();
                emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                emptyLayout.setOnLayoutClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The loading state replaces the error view before the repeated request is
                        // sent.
                        emptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);
                        getWareHouse();
                    }
                });
            }
        }, false);
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        // Back closes the activity without posting a WareHouseEvent, so no warehouse is picked.
        actContext.finish();
    }

    /**
     * Renders one WareHouseModel per row; list and mInflater come from BaseListAdapter.
     */
    class mAdapter extends BaseListAdapter<WareHouseModel>{

        public mAdapter(Context context, List<WareHouseModel> list) {
            super(context, list);
        }

        @Override
        public View bindView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                // Rows are recycled: a view is inflated only when convertView is null, and
                // ViewHolder.get looks up the two TextViews inside it.
                convertView = mInflater.inflate(R.layout.item_ware_house,null);
            }
            TextView tvway = ViewHolder.get(convertView, R.id.tv_name);
            TextView tvremark = ViewHolder.get(convertView, R.id.tv_remark);
            // Declared final so the click listener built below captures the item for this
            // position.
            final WareHouseModel model = list.get(position);
            tvway.setText(model.name);
            // Visibility is set in both branches because a recycled row may still be hidden from
            // an earlier item with an empty remark.
            if (StringUtils.isEmpty(model.remark)) {
                tvremark.setVisibility(View.GONE);
            }else {
                tvremark.setVisibility(View.VISIBLE);
            }
            tvremark.setText(model.remark);
            // A new listener is attached on every bind, replacing the one left from the row's
            // previous item.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    System.out.println("model.id = " + model.id);
                    WareHouseEvent event = new WareHouseEvent(model.id,model.name);
                    // If the bundle has no "action" key, getInt returns 1, so the event carries
                    // action 1.
                    event.action = getActivity().getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getInt("action",1);
                    // Posting to the default bus reaches subscribers registered for
                    // WareHouseEvent; the picker activity is then closed.
                    EventBus.getDefault().post(event);
                    actContext.finish();
                }
            });
            return convertView;
        }
    }
}
