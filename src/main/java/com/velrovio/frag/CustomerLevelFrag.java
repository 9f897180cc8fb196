/*
 * Lets the user pick a customer level. The list is loaded through customerLevelLists when the
 * screen starts and again on every RefreshEvent, such as the one the add page posts after saving.
 * Tapping a row posts a CustomerLevelEvent with that level's id and name for any EventBus
 * subscriber, then closes the activity. The add menu, shown only with permission 207-02, opens the
 * level add page.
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
import com.velrovio.adp.CustomerLevelAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.CustomerLevelEvent;
import com.velrovio.event.RefreshEvent;
import com.velrovio.model.CustomerLevelModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.CustomerApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.UserPermissionUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

public class CustomerLevelFrag extends TitleBarFragment implements
        AdapterView.OnItemClickListener {

    private ListView lv;
    private CustomerLevelAdp adapter;

    @Override
    protected View inflaterView(LayoutInflater arg0, ViewGroup arg1,
                                Bundle arg2) {
        lv = new ListView(actContext);
        return lv;
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.title = "客户等级";
        res.backImageId = R.drawable.top_back;
        // The add icon appears only with permission 207-02; without it the title bar has no menu
        // image.
        if (UserPermissionUtil.getInstance().hasPermission("207-02")){
            res.menuImageId = R.drawable.top_add;
        }

    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        Bundle data = new Bundle();
        // Uses CustomerLevelAddFrag's own constant so the add page takes its add branch.
        data.putInt("type", CustomerLevelAddFrag.CTYPE_ADD);
        SimpleBackActivity.postShowWith(actContext,
                SimpleBackPage.CUSTOMERLEVELADD, data);
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }
    @Override
    protected void initIntentData() {
        super.initIntentData();
        lv.setOnItemClickListener(this);
        // Registration here is paired with the unregister in onDestroy.
        EventBus.getDefault().register(this);
        getCustomerLevel();
    }

    public void onEventMainThread(RefreshEvent event) {
        getCustomerLevel();
    }

    private void getCustomerLevel() {
        // Failures are ignored, and the first reply creates the adapter while later ones replace
        // its rows.
        CustomerApi.getInstance().customerLevelLists(actContext, "", new NetListener<List<CustomerLevelModel>>() {
            @Override
            public void onFaild(String msg) {
            }

            @Override
            public void onSuccess(List<CustomerLevelModel> ary) {
                if (adapter == null) {
                    adapter = new CustomerLevelAdp(actContext, ary);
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
        // Only the id and name of the chosen level travel in the event.
        CustomerLevelEvent event = new CustomerLevelEvent(customerLevelModel.id, customerLevelModel.name);
        EventBus.getDefault().post(event);
        // The screen closes right after posting, so picking a level is a single tap.
        actContext.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
