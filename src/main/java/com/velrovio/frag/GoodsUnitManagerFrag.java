/*
 * Shows the whole, unpaged list of goods units (SpecModel). A row tap either hands the chosen unit
 * back to the caller or opens it for editing. initIntentData reads the "select" flag, builds the
 * adapter over mData, registers on EventBus and calls wareUnit. Each successful wareUnit reply
 * replaces mData completely. A refreshGoodsUnitList event triggers wareUnit again until onDestroy
 * unregisters the fragment.
 */
package com.velrovio.frag;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velrovio.AppConfig;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.GoodsUnitManagerAdp;
import com.velrovio.aty.GoodsUnitActivity;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.EventObject;
import com.velrovio.model.SpecModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.UtilApi;
import com.velrovio.util.UserPermissionUtil;
import com.velrovio.view.EmptyLayout;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class GoodsUnitManagerFrag extends TitleBarFragment {

    @BindView(id = R.id.lv, click = false)
    private ListView mLv;

    @BindView(id = R.id.error_layout)
    private EmptyLayout mEmptyLayout;

    GoodsUnitManagerAdp mAdapter;
    private boolean isSelect;

    /**
     * Shared with the adapter and refilled in place on every successful load. Row clicks index
     * into it by position.
     */
    private List<SpecModel> mData = new ArrayList<>();


    @Override
    protected View inflaterView(LayoutInflater aty, ViewGroup rootView, Bundle bundle) {
        return View.inflate(actContext, R.layout.frag_good_unit, null);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        Intent intent = actContext.getIntent();
        // Requires the starting intent to carry a bundle under SimpleBackActivity.DATA_KEY. A
        // missing bundle makes data null and getBoolean throws.
        Bundle data = intent.getBundleExtra(SimpleBackActivity.DATA_KEY);
        isSelect = data.getBoolean("select", false);
        if (isSelect){
            setTitleText("商品单位选择");
        }else {
            setTitleText("商品单位");
        }

        EventBus.getDefault().register(this);
        mAdapter = new GoodsUnitManagerAdp(actContext, mData,isSelect);
        mLv.setAdapter(mAdapter);
        mLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isSelect){
                    Bundle bundle = new Bundle();
                    // The id is turned into a String, so the selectGoodsUnit bundle carries both
                    // id and name as strings.
                    bundle.putString("id",mData.get(position).id+"");
                    bundle.putString("name",mData.get(position).name);
                    // The picker result travels over EventBus to whoever listens for
                    // selectGoodsUnit. The screen then closes.
                    EventBus.getDefault().post(new EventObject(AppConfig.What.selectGoodsUnit,bundle));
                    actContext.finish();
                }else {
                    Intent intent = new Intent(actContext,GoodsUnitActivity.class);
                    // flag true plus the row as "Bean" edits an existing unit. onMenuClick's flag
                    // false starts a new one.
                    intent.putExtra("flag",true);
                    intent.putExtra("Bean",(Serializable) mData.get(position));
                    actContext.startActivity(intent);
                }
            }
        });
        wareUnit();
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.backImageId = R.drawable.top_back;
        // The add icon is set only when the user holds permission "192-02".
        if (UserPermissionUtil.getInstance().hasPermission("192-02")) {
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
        Intent intent = new Intent(actContext,GoodsUnitActivity.class);
        intent.putExtra("flag",false);
        actContext.startActivity(intent);
    }

    public void onEventMainThread(EventObject event) {
        if (event.what == AppConfig.What.refreshGoodsUnitList) {
            // There is no paging state, so a refresh simply reloads the full list.
            wareUnit();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void wareUnit(){
        UtilApi.getInstance().getWareSpec(actContext, new NetListener<List<SpecModel>>() {
            @Override
            public void onSuccess(List<SpecModel> results) {
                // Clearing first makes each reply replace the rows. Without it, every refresh
                // event would append a duplicate copy of the list.
                mData.clear();
                mData.addAll(results);
                mAdapter.notifyDataSetChanged();
                if (mData.size() == 0) {
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                } else {
                    mEmptyLayout.setVisibility(View.GONE);
                }
            }

            // A failure leaves the current rows and the empty-view state as they were.
            @Override
            public void onFaild(String errorMsg) {

            }
        },true);
    }

}
