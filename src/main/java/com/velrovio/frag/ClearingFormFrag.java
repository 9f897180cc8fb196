/*
 * Shows the settlement methods fetched from InventoryApi in a list, returns the one the user taps
 * to the caller as a ClearingFormEvent, and then finishes. The fragment registers on the EventBus
 * in initIntentData and unregisters in onDestroy. While it is registered, an EventObject with what
 * 41 makes it fetch the list again, for instance after the user adds an entry from the page the
 * menu button opens. EmptyLayout reflects each fetch: hidden when rows come back, a no-data state
 * when none do, and a network-error state when the request fails.
 */
package com.velrovio.frag;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.ClearingFormEvent;
import com.velrovio.event.EventObject;
import com.velrovio.model.ClearingFormModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.InventoryApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.StringUtils;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.util.ViewHolder;
import com.velrovio.view.EmptyLayout;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 结算方式
 * 
 * 
 */
public class ClearingFormFrag extends TitleBarFragment {
    @BindView(id = R.id.mListview)
    private ListView listView;

    @BindView(id = R.id.error_layout)
    private EmptyLayout emptyLayout;
    private mAdapter adapter;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(actContext, R.layout.common_listview, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes barRes) {
        super.setActionBarRes(barRes);
        barRes.title = "结算方式";
        barRes.backImageId = R.drawable.top_back;

        // The add button is set only for users who hold this permission code.
        if (UserPermissionUtil.getInstance().hasPermission("200-02")) {
            barRes.menuImageId = R.drawable.top_add;
        }
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        // Opens the add page and passes flag false in its bundle.
        Bundle data = new Bundle();
        data.putBoolean("flag",false);
        SimpleBackActivity.postShowWith(actContext, SimpleBackPage.PAYMENTMANAGE_ADD,data);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Pairs with the unregister in onDestroy; onEventMainThread receives events only between
        // the two.
        EventBus.getDefault().register(this);
        ClearingForm();
    }

    class mAdapter extends BaseListAdapter<ClearingFormModel> {

        public mAdapter(Context context, List<ClearingFormModel> list) {
            super(context, list);
        }

        @Override
        public View bindView(int position, View convertView, ViewGroup parent) {
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_ware_house, null);
            }

            TextView name = ViewHolder.get(convertView, R.id.tv_name);
            TextView remark = ViewHolder.get(convertView, R.id.tv_remark);

            final ClearingFormModel model = list.get(position);
            name.setText(model.name);
            // Rows are recycled, so visibility is set in both branches. Otherwise a reused row
            // would keep the previous entry's remark visibility.
            if(StringUtils.isEmpty(model.remark)){
                remark.setVisibility(View.GONE);
            }else{
                remark.setVisibility(View.VISIBLE);
            }
            remark.setText(model.remark);
            // Each bind creates a new listener that captures this position's model, so a reused
            // view posts the entry it currently shows.
            convertView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new ClearingFormEvent(model.id,model.name));
                    actContext.finish();
                }
            });

            return convertView;
        }
    }

    public void onEventMainThread(EventObject event) {
        switch (event.what) {
        // Any other code is ignored.
        case 41:
            ClearingForm();
            break;

        default:
            break;
        }
    }

    private void ClearingForm() {
        InventoryApi.getInstance().getClearingForm(actContext, 1, 0, new NetListener<List<ClearingFormModel>>() {

            @Override
            public void onSuccess(List<ClearingFormModel> data) {
                // The first result creates the adapter. Later reloads only replace its list, so
                // the ListView keeps the same adapter.
                if (adapter == null) {
                    adapter = new mAdapter(actContext, data);
                    listView.setAdapter(adapter);
                } else {
                    adapter.setList(data);
                }
                if (data.size() > 0) {
                    emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                } else {
                    emptyLayout.setErrorType(EmptyLayout.NODATA);
                }
            }

            @Override
            public void onFaild(String errorMsg) {
                emptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
            }
        }, false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
