/*
 * Shows the ware unit list and reloads it whenever a RefreshEvent arrives. initIntentData
 * registers with EventBus and starts the first fetch, and onDestroy unregisters. The add icon
 * opens the unit add page, and the RefreshEvent that page posts on success brings the user back to
 * an updated list.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.UnitAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.RefreshEvent;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.model.SpecModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.UtilApi;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class CommodityUnitFrag extends TitleBarFragment {

    @BindView(id = R.id.lv)
    private ListView mLv;

    /**
     * Created on the first successful fetch and reused afterwards, so refreshes keep the same
     * adapter attached to mLv.
     */
    UnitAdp maAdp;

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup mContainer,
                                Bundle savedInstanceState) {
        return View.inflate(actContext, R.layout.frag_comnondity_unit, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes barRes) {
        super.setActionBarRes(barRes);
        barRes.title = "商品单位";
        barRes.backImageId = R.drawable.top_back;
        barRes.menuImageId = R.drawable.top_add;
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();

    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        SimpleBackActivity.postShowWith(actContext, SimpleBackPage.COMMODITYUNITADD);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        EventBus.getDefault().register(this);
        wareUnit();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void wareUnit() {

        UtilApi.getInstance().getWareSpec(actContext, new NetListener<List<SpecModel>>() {

            @Override
            public void onSuccess(List<SpecModel> object) {
                // The first response installs the adapter; later responses pass the new list to
                // setList instead.
                if (maAdp == null) {
                    maAdp = new UnitAdp(actContext, object);
                    mLv.setAdapter(maAdp);
                } else {
                    maAdp.setList(object);
                }
            }

            @Override
            public void onFaild(String error) {

            }
        }, true);
    }

    /**
     * Runs on the main thread for every RefreshEvent, including those posted after a category save
     * or delete, so this list fetches again then too.
     */
    public void onEventMainThread(RefreshEvent event) {

        wareUnit();

    }
}
