/*
 * Lets the user pick an account type from a list that is loaded once from the server, then hands
 * the choice back and closes. initIntentData starts the request and attaches the click listener. A
 * successful request builds MyAdapter and sets it on the list. A click posts an AccountTypeEvent
 * with the row's id and name on EventBus, then finishes the activity so the caller gets the
 * selection through the event.
 */
package com.velrovio.frag;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.velrovio.BaseListAdapter;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.event.AccountTypeEvent;
import com.velrovio.model.AccountTypeModel;
import com.velrovio.net.InventoryApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.ViewHolder;

import de.greenrobot.event.EventBus;

import java.util.List;

public class AccountTypeFrag extends TitleBarFragment {
    private ListView listView;

    private MyAdapter adapter;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The whole screen is a single ListView created in code, with no layout file.
        listView = new ListView(actContext);
        return listView;
    }

    @Override
    protected void setActionBarRes(ActionBarRes actionBarRes) {
        super.setActionBarRes(actionBarRes);
        actionBarRes.title = "账目类型";
        actionBarRes.backImageId = R.drawable.top_back;
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        getAccountItemList();

        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The adapter exists only after a successful load, and before that the list has no
                // rows to click.
                AccountTypeModel model = adapter.getItem(position);
                EventBus.getDefault().post(new AccountTypeEvent(model.id, model.name));
                actContext.finish();
            }
        });
    }


    private void getAccountItemList() {
        // A failure only shows a toast; the list stays empty and nothing retries the request.
        InventoryApi.getInstance().getAccountItemList(actContext, 1, 0, new NetListener<List<AccountTypeModel>>() {
            @Override
            public void onSuccess(List<AccountTypeModel> result) {
                adapter = new MyAdapter(actContext, result);
                listView.setAdapter(adapter);
            }

            @Override
            public void onFaild(String error) {
                Toast.makeText(actContext, error, Toast.LENGTH_SHORT).show();
            }
        }, true);
    }




    /**
     * Each row shows the account type name in tv_linkName and its remark in tv_section.
     */
    class MyAdapter extends BaseListAdapter<AccountTypeModel> {

        public MyAdapter(Context context, List<AccountTypeModel> list) {
            super(context, list);
        }

        @Override
        public View bindView(int position, View convertView, ViewGroup parent) {
            // A recycled row view is reused, and a new one is inflated only when none is given.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_account_type, null);
            }
            TextView tv_linkName = ViewHolder.get(convertView, R.id.tv_linkName);
            TextView tv_section = ViewHolder.get(convertView, R.id.tv_section);

            AccountTypeModel model = list.get(position);

            tv_linkName.setText(model.name);
            tv_section.setText(model.remark);

            return convertView;
        }
    }

}
