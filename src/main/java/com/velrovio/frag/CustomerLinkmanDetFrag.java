/*
 * Lists the contacts of one customer. The bundle gives customerId and type, and getLinkmanList
 * loads the contacts into a CustomerDataAdp, creating it on the first reply and refilling it
 * afterwards. A row tap opens the read-only detail page when type is 0, and otherwise opens the
 * SAVELINKMAN edit page, but only with permission 115-03. The add menu opens SAVELINKMAN with a
 * blank model, and any Modify_Event on EventBus reloads the list.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.CustomerDataAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.Modify_Event;
import com.velrovio.model.LinkmanListModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.CustomerApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.UserPermissionUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class CustomerLinkmanDetFrag extends TitleBarFragment implements AdapterView.OnItemClickListener {
    @BindView(id = R.id.mListview)
    private ListView mListview;
    private CustomerDataAdp adapter;
    private List<LinkmanListModel> list;
    /**
     * Read from the incoming bundle; it is passed to the list request, to the adapter and to every
     * page opened from here.
     */
    private int customerId;
    /**
     * 0 opens contacts read-only; any other value opens them for editing.
     */
    private int type;
    @Override
    protected View inflaterView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2) {
        return View.inflate(actContext, R.layout.common_listview, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.title = "联系人";
        res.backImageId = R.drawable.top_back;
        if (UserPermissionUtil.getInstance().hasPermission("115-03")){
            res.menuImageId = R.drawable.top_add;
        }

    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Registration here is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        Bundle bundle = new Bundle();
        bundle = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY);
        // Bundle.getInt returns 0 when the key is missing, so the list is then requested for
        // customer 0.
        customerId = bundle.getInt("customerId");
        type = bundle.getInt("type");  //   0：查看 ，其他：编辑
        getLinkmanList();
        mListview.setOnItemClickListener(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        LinkmanListModel linkmanListModel = adapter.getItem(position);
        Bundle data = new Bundle();
        // Sent under "customer_id", a different key from the "customerId" this page reads.
        data.putInt("customer_id", customerId);
        data.putSerializable("linkman", linkmanListModel);
        if (type == 0){
            SimpleBackActivity.postShowWith(actContext, SimpleBackPage.CUSTOMERLINKDET, data);
        }else{
            // Without permission 115-03, a tap in edit mode does nothing.
            if(!UserPermissionUtil.getInstance().hasPermission("115-03")){
                return;
            }else{
                SimpleBackActivity.postShowWith(actContext, SimpleBackPage.SAVELINKMAN, data);
            }

        }

    }

    /**
     * Any Modify_Event reloads the whole list from the server.
     */
    public void onEventMainThread(Modify_Event event) {
        getLinkmanList();
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        LinkmanListModel linkmanListModel = new LinkmanListModel();
        // The add page receives a blank model whose linkman_id is "0", together with the customer
        // id.
        linkmanListModel.linkman_id = "0";
        Bundle data = new Bundle();
        data.putInt("customer_id", customerId);
        data.putSerializable("linkman", linkmanListModel);
        SimpleBackActivity.postShowWith(actContext, SimpleBackPage.SAVELINKMAN, data);
    }

    /**
     * 联系人
     */
    private void getLinkmanList() {
        // Failures are ignored, so the list keeps the rows it already shows.
        CustomerApi.getInstance().getLinkManList(actContext, customerId, 1, 0, new NetListener<List<LinkmanListModel>>() {
            @Override
            public void onFaild(String msg) {
            }

            @Override
            public void onSuccess(List<LinkmanListModel> ary) {
                // The first reply creates the adapter with the customer id; later replies only
                // replace its rows.
                if (adapter == null) {
                    adapter = new CustomerDataAdp(actContext, ary, customerId);
                    mListview.setAdapter(adapter);
                } else {
                    adapter.setList(ary);
                }
            }
        }, true);
    }
}
