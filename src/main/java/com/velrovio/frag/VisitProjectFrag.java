/*
 * Lists the visit items returned by VisitsApi.getVisitItem and sends taps to either the
 * perform-visit page or the add/edit page, depending on the type in the launching bundle. The
 * fragment registers with EventBus when it initializes and unregisters in onDestroy. While
 * registered, each Modify_Event with a true flag triggers a fresh load; the edit page posts one
 * after a save or delete. The adapter is built on the first successful load, and later loads only
 * swap its list, so the ListView keeps the same adapter throughout.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.VisitProjectAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.Modify_Event;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.model.VisitItemModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.VisitsApi;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.EmptyLayout;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 功能描述：拜访项目
 */
public class VisitProjectFrag extends TitleBarFragment implements AdapterView.OnItemClickListener {

    /**
     * Mode from the caller: 1 makes a row tap open the perform-visit page, 2 also allows adding
     * items, and any value other than 1 makes a tap open the edit page.
     */
    int type;
    @BindView(id = R.id.mListview)
    ListView lv;
    @BindView(id = R.id.rb_left)
    RadioButton left;
    @BindView(id = R.id.rb_right)
    RadioButton right;
    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;
    /**
     * Stays null until the first successful load; onItemClick can use it freely, because rows
     * exist only once it has been set.
     */
    VisitProjectAdp adapter;
    int customerId;
    String customerName;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.frag_visit_project, null);
        // The launching bundle must be present; customerId, type and customerName are all read
        // from it here.
        Bundle data = new Bundle();
        data = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY);
        customerId = data.getInt("customerId");
        type = data.getInt("type");

        customerName = data.getString("customerName");
        return view;
    }

    @Override
    protected void setActionBarRes(ActionBarRes actionBarRes) {
        super.setActionBarRes(actionBarRes);
        actionBarRes.title = "拍照项目";
        actionBarRes.backImageId = R.drawable.top_back;
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        Bundle data = new Bundle();
        // A new item opens in add mode with id 0 and an empty name, so the add page shows no
        // delete action for it.
        data.putInt("type", 1);
        data.putInt("id", 0);
        data.putString("name", "");
        SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.VISITPROJECTAdd, data);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();

        //判断权限
        if (type == 2 && UserPermissionUtil.getInstance().hasPermission("110-02")) {


            setIvRightRid(R.drawable.top_add);

        }

        // Registering before the first load lets Modify_Events from the edit page reach
        // onEventMainThread; onDestroy undoes this registration.
        EventBus.getDefault().register(VisitProjectFrag.this);

        lv.setOnItemClickListener(this);

        // The loading state stays visible until the request answers with data, an empty list or an
        // error.
        mEmptyLayout.setVisibility(View.VISIBLE);
        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_LOADING);

        getVisitItem();

    }

    private void getVisitItem() {
        VisitsApi.getInstance().getVisitItem(actContext,
                new NetListener<List<VisitItemModel>>() {

                    @Override
                    public void onSuccess(List<VisitItemModel> e) {

                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);

                        // The NODATA state is set only when the adapter is first created from an
                        // empty list; a later reload just replaces the list.
                        if (adapter == null) {
                            adapter = new VisitProjectAdp(actContext, e);
                            lv.setAdapter(adapter);
                            if (e.size() == 0) {

                                mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                            }

                        } else {
                            adapter.setList(e);

                        }

                    }

                    @Override
                    public void onFaild(String msg) {
                        // Any failed load, first or later, switches the layout to the network
                        // error state.
                        mEmptyLayout.setErrorType(EmptyLayout.NETWORK_ERROR);
                    }
                }, false);

    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long rowId) {

        // The tapped item's fields are read once here and forwarded in whichever bundle the mode
        // needs.
        int id = adapter.getItem(position).id;
        String name = adapter.getItem(position).name;
        String sort = adapter.getItem(position).sort;
        String remark = adapter.getItem(position).remark;
        // Mode 1 passes the item id and name along with the customer id and name to the
        // perform-visit page. Any other mode requires permission 110-01 and opens the edit page in
        // mode 2 with the item's current values.
        if (type == 1) {
            Bundle data = new Bundle();
            data.putInt("id", id);
            data.putString("name", name);
            data.putInt("customerId", customerId);
            data.putString("customerName", customerName);
            SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.PERFORMVISITPRO, data);
        } else {
            //判断权限
            if (!UserPermissionUtil.getInstance().hasPermission("110-01")) {
                return;
            }
            Bundle data = new Bundle();
            data.putInt("type", 2);
            data.putInt("id", id);
            data.putString("name", name);
            data.putString("sort",sort);
            data.putString("remark",remark);
            SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.VISITPROJECTAdd, data);
        }
    }


    /**
     * EventBus delivers this on the main thread, which lets the reload update views directly; a
     * false flag is ignored.
     */
    public void onEventMainThread(Modify_Event event) {
        if (event.getModify()) {
            getVisitItem();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


}
