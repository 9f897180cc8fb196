/*
 * Lists customer levels for editing. initIntentData registers with EventBus and loads the list.
 * Tapping a row opens the CUSTOMERLEVELADD page in update mode with that row's model, and the add
 * menu, shown only with permission 207-02, opens the same page in add mode. When that page posts
 * RefreshEvent, onEventMainThread reloads the list; the registration is removed in onDestroy.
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
import com.velrovio.adp.CustomerLevelEtAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.RefreshEvent;
import com.velrovio.model.CustomerLevelModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.CustomerApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.UserPermissionUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CustomerLevelEtFrag extends TitleBarFragment implements
        AdapterView.OnItemClickListener {

    private ListView lv;
    private CustomerLevelEtAdp adapter;

    /**
     * These match the values of CustomerLevelAddFrag's constants with the same names, which that
     * page's switch reads from "type".
     */
    public static final int CTYPE_UPDATE = 1;
    public static final int CTYPE_ADD = 2;

    @Override
    protected View inflaterView(LayoutInflater arg0, ViewGroup arg1,
                                Bundle arg2) {
        // The list is built in code with no layout; initIntentData uses lv, so this must run
        // first.
        lv = new ListView(actContext);
        return lv;
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.title = "客户等级";
        res.backImageId = R.drawable.top_back;
        if (UserPermissionUtil.getInstance().hasPermission("207-02")){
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
        Bundle data = new Bundle();
        data.putInt("type", CTYPE_ADD);
        SimpleBackActivity.postShowWith(actContext,
                SimpleBackPage.CUSTOMERLEVELADD, data);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        lv.setOnItemClickListener(this);
        // Registration here is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        getCustomerLevel();
    }

    /**
     * Any RefreshEvent triggers a full reload, whatever value it carries.
     */
    public void onEventMainThread(RefreshEvent event) {
        getCustomerLevel();
    }

    private void getCustomerLevel() {
        // Failures are ignored, so the list keeps the rows it already shows.
        CustomerApi.getInstance().customerLevelLists(actContext, "", new NetListener<List<CustomerLevelModel>>() {
            @Override
            public void onFaild(String msg) {
            }

            @Override
            public void onSuccess(List<CustomerLevelModel> ary) {
                // The first reply creates and attaches the adapter; later replies replace its
                // rows.
                if (adapter == null) {
                    adapter = new CustomerLevelEtAdp(actContext, ary);
                    lv.setAdapter(adapter);
                } else {
                    adapter.setList(ary);
                }
            }

        }, true);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position,
                            long id) {
        CustomerLevelModel customerLevelModel = adapter.getItem(position);
        Bundle data = new Bundle();
        data.putSerializable("model", customerLevelModel);
        // Update mode makes the add page fill its form from "model" and use that model's id.
        data.putInt("type", CTYPE_UPDATE);
        SimpleBackActivity.postShowWith(actContext,
                SimpleBackPage.CUSTOMERLEVELADD, data);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
