/*
 * Shows one visit route: initIntentData reads line_id from the launch bundle, binds an adapter
 * over mData and fetches the route detail, whose success fills the name, person and remark labels
 * and replaces the visit list. The fetched model feeds the Edit menu and the list feeds the map
 * screen. The fragment registers with EventBus in initIntentData and unregisters in onDestroy, and
 * a REFRESH_ROAD_PATH event in between repeats the fetch.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.velrovio.AppConfig;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.VisitRoadSetingAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.EventObject;
import com.velrovio.model.RoadDetModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.model.VisitListModel;
import com.velrovio.net.NetListener;
import com.velrovio.net.VisitsApi;
import com.velrovio.view.MyFullListView;

import de.greenrobot.event.EventBus;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 线路明细
 */
public class RoadPathDetFrag extends TitleBarFragment {

    @BindView(id = R.id.tv_road_name)
    private TextView mTvName;
    @BindView(id = R.id.tv_people, click = true)
    private TextView mTvPeolpe;
    @BindView(id = R.id.tv_remark)
    private TextView mTvRemark;
    @BindView(id = R.id.tv_map, click = true)
    private TextView mTvMap;

    @BindView(id = R.id.mListview)
    private MyFullListView mListView;

    /**
     * The adapter holds the same mData list, so the list is changed in place and followed by
     * notifyDataSetChanged; assigning a new list would leave the adapter on the old one.
     */
    VisitRoadSetingAdp visitRoadSetingAdp;
    private List<VisitListModel> mData = new ArrayList<>();

    /**
     * Null until the first successful fetch; onMenuClick relies on that to ignore Edit before data
     * arrives.
     */
    private RoadDetModel mDetModel;

    private String line_id = "";

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.frag_road_det, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes actionBarRes) {
        super.setActionBarRes(actionBarRes);
        actionBarRes.backImageId = R.drawable.top_back;
        actionBarRes.title = "线路明细";
        actionBarRes.menuText = "编辑";
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        if (mDetModel == null) return;
        Bundle bundle = new Bundle();
        // Edit hands the whole fetched model to the route set page under "road_bean".
        bundle.putSerializable("road_bean", mDetModel);
        SimpleBackActivity.postShowWith(actContext,
                SimpleBackPage.ROAD_PATH_SET, bundle);
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        EventBus.getDefault().register(this);
        Bundle bundle = actContext.getIntent().getBundleExtra(
                SimpleBackActivity.DATA_KEY);
        // Expects the launcher to put a bundle under DATA_KEY holding "line_id"; the detail fetch
        // sends this value.
        line_id = bundle.getString("line_id");

        visitRoadSetingAdp = new VisitRoadSetingAdp(actContext, mData, false);
        mListView.setAdapter(visitRoadSetingAdp);

        visitLineDetail();//线路明细接口
    }

    @Override
    protected void widgetClick(View v) {
        super.widgetClick(v);
        switch (v.getId()) {
            case R.id.tv_map:
                Bundle bundle = new Bundle();
                // The cast to Serializable holds because mData is an ArrayList; before the first
                // fetch completes the map screen gets an empty list.
                bundle.putSerializable("address", (Serializable) mData);
                SimpleBackActivity.postShowWith(actContext,
                        SimpleBackPage.CUSTOMER_ADDRESS_MAP, bundle);
                break;
        }
    }

    /**
     * Called by EventBus on the main thread, matched by its method name and parameter type; any
     * REFRESH_ROAD_PATH event reloads the detail.
     */
    public void onEventMainThread(EventObject event) {
        if (event.what == AppConfig.What.REFRESH_ROAD_PATH) {
            visitLineDetail();//线路明细接口
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // 线路明细接口
    private void visitLineDetail() {
        VisitsApi.getInstance().visitLineDetail(actContext, line_id,
                new NetListener<RoadDetModel>() {

                    @Override
                    public void onSuccess(RoadDetModel response) {
                        mDetModel = response;
                        // Each label is overwritten only with a non-empty value, so an empty name,
                        // nick name or remark keeps whatever text the label already had.
                        if (response.getDetail() != null) {
                            if (!TextUtils.isEmpty(response.getDetail()
                                    .getName()))
                                mTvName.setText(response.getDetail().getName());
                            if (!TextUtils.isEmpty(response.getDetail()
                                    .getNick_name()))
                                mTvPeolpe.setText(response.getDetail()
                                        .getNick_name());
                            if (!TextUtils.isEmpty(response.getDetail()
                                    .getRemark()))
                                mTvRemark.setText(response.getDetail()
                                        .getRemark());
                        }
                        // A null visit_list keeps the old rows, while an empty one clears them.
                        if (response.getVisit_list() != null) {
                            mData.clear();
                            mData.addAll(response.getVisit_list());
                            visitRoadSetingAdp.notifyDataSetChanged();
                        }
                    }

                    // A failed fetch changes nothing, so the labels and list keep their previous
                    // content.
                    @Override
                    public void onFaild(String message) {
                    }
                }, true);
    }
}
