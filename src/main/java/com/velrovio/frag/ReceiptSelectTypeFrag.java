/*
 * Lets the user pick a payment or receipt account from the list returned by InventoryApi, then
 * returns the choice to the previous screen. The title depends on the "type" value in the launch
 * bundle, and the add icon depends on a user permission. The list loads once during initIntentData
 * and reloads whenever an account_refresh event arrives on the EventBus. The fragment registers
 * with the bus in initIntentData and unregisters in onDestroy, so it receives events only between
 * those two calls. Tapping a row posts a ReceiptTypeEvent carrying the account id and name, then
 * finishes the activity.
 */
package com.velrovio.frag;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.velrovio.AppConfig;
import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.EventObject;
import com.velrovio.event.ReceiptTypeEvent;
import com.velrovio.model.AccountModel;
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
 * 选择收款/付款账户
 */
public class ReceiptSelectTypeFrag extends TitleBarFragment {

    @BindView(id = R.id.mListview)
    private ListView listView;

    @BindView(id = R.id.error_layout)
    private EmptyLayout emptyLayout;

    /**
     * Created on the first successful load and kept afterwards, so later reloads hand the new list
     * to setList instead of attaching a new adapter.
     */
    private mAdapter adapter;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return View.inflate(actContext, R.layout.common_listview, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        // The bundle comes from the one SimpleBackActivity stored under DATA_KEY. A "type" of 1
        // gives the payment-account title, and any other value, including 0 when the key is
        // absent, gives the receipt-account title.
        Bundle bundle = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY);
        int type = bundle.getInt("type");
        if (type == 1) {
            res.title = "付款账户";
        } else {
            res.title = "收款账户";
        }
        res.backImageId = R.drawable.top_back;
        // The add icon is set only when the current user holds this permission code.
        if (UserPermissionUtil.getInstance().hasPermission("199-02")) {
            res.menuImageId = R.drawable.top_add;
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
        // Opens the add-account page inside SimpleBackActivity with "flag" set to false in its
        // bundle.
        Bundle bundle = new Bundle();
        bundle.putBoolean("flag", false);
        SimpleBackActivity.postShowWith(actContext, SimpleBackPage.ACCOUNTMANAGE_ADD, bundle);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // This registration is paired with the unregister in onDestroy, so refresh events stop
        // reaching the fragment once it is destroyed.
        EventBus.getDefault().register(this);
        accountList();
    }

    /**
     * EventBus finds this handler by its onEventMainThread name and runs it on the main thread,
     * which is why it has no direct callers. Only account_refresh triggers a reload, and every
     * other "what" value is ignored.
     */
    @SuppressWarnings("unused")
    public void onEventMainThread(EventObject event) {
        switch (event.what) {
            case AppConfig.What.account_refresh:
                accountList();
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void accountList() {
        InventoryApi.getInstance().accountList(actContext, 1, "", 1, 0, new NetListener<List<AccountModel>>() {
            @Override
            public void onSuccess(List<AccountModel> accountModels) {
                // On the first response the adapter is built and attached, and on later responses
                // the existing adapter receives the new list.
                if (adapter == null) {
                    adapter = new mAdapter(actContext, accountModels);
                    listView.setAdapter(adapter);
                } else {
                    adapter.setList(accountModels);
                }
                // An empty result shows the NODATA overlay and a non-empty one hides it. A failed
                // request also shows NODATA, not a network error.
                if (accountModels.size() <= 0) {
                    emptyLayout.setErrorType(EmptyLayout.NODATA);
                } else {
                    emptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                }
            }

            @Override
            public void onFaild(String result) {
                emptyLayout.setErrorType(EmptyLayout.NODATA);
            }
        }, false);
    }

    class mAdapter extends BaseListAdapter<AccountModel> {

        public mAdapter(Context act, List<AccountModel> list) {
            super(act, list);
        }

        @Override
        public View bindView(final int position, View convertView, ViewGroup parent) {
            // The list hands back recycled rows through convertView, and a new row is inflated
            // only when none is given.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_ware_house, null);
            }
            TextView tvName = (TextView) ViewHolder.get(convertView, R.id.tv_name);
            TextView tvRemark = (TextView) ViewHolder.get(convertView, R.id.tv_remark);
            final AccountModel model = list.get(position);
            tvName.setText(model.name);
            // The remark view is hidden when the text is empty and shown otherwise. The text is
            // set every time, so a recycled row never keeps the remark of a previous account.
            if (StringUtils.isEmpty(model.remark)) {
                tvRemark.setVisibility(View.GONE);
            } else {
                tvRemark.setVisibility(View.VISIBLE);
            }
            tvRemark.setText(model.remark);
            // The listener is replaced on every bind so that it holds the model for the current
            // position. It posts that account's id and name and then closes the screen, which
            // hands the selection to whichever subscriber listens for ReceiptTypeEvent.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    EventBus.getDefault().post(new ReceiptTypeEvent(model.id, model.name));
                    actContext.finish();
                }
            });
            return convertView;
        }
    }
}
