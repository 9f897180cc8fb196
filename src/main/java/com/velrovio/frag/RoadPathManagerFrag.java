/*
 * Lists visit routes in one of two modes chosen by the launch bundle's isSelect flag: in select
 * mode a tapped route's line_id is posted as a CHOOSE_ROAD_PATH event and the screen closes,
 * otherwise the tap opens the route set page for editing. getVisitList fetches groups of route
 * lines and flattens them into mData for the shared adapter. Swipe-to-refresh, a REFRESH_ROAD_PATH
 * event and a confirmed delete all call it again, and the EventBus registration made in
 * initIntentData is dropped in onDestroy.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.velrovio.AppConfig;
import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.VisitRoadPathManagerAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.EventObject;
import com.velrovio.model.RoadManagerModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.NetListener;
import com.velrovio.net.VisitsApi;
import com.velrovio.util.ToastUtil;
import com.velrovio.util.UserCache;
import com.velrovio.util.UserPermissionUtil;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 线路管理 / 线路选择
 */
public class RoadPathManagerFrag extends TitleBarFragment implements SwipeRefreshLayout.OnRefreshListener {

    @BindView(id = R.id.swipe_refresh)
    private SwipeRefreshLayout mSwipeRefreshLayout;
    @BindView(id = R.id.mListview)
    private ListView mListview;
    @BindView(id = R.id.iv_empty)
    private ImageView mIvEmpty;
    /**
     * When true, the next successful load clears mData before adding rather than appending. The
     * shown code only ever sets it to true, so every load replaces the list.
     */
    private boolean isRefresh = true;
    VisitRoadPathManagerAdp roadPathManagerAdp;
    private List<RoadManagerModel.LineDetailBean> mData = new ArrayList<>();
    private boolean isSelect = false;
    /**
     * Sent with the list request; stays "0" unless initIntentData finds another value.
     */
    private String employee_id = "0";

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.frag_road_path, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes actionBarRes) {
        super.setActionBarRes(actionBarRes);
        actionBarRes.backImageId = R.drawable.top_back;
        // The add icon appears only when UserPermissionUtil reports permission "198-02".
        if (UserPermissionUtil.getInstance().hasPermission("198-02")) {
            actionBarRes.menuImageId = R.drawable.top_add;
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
        // The bundle is empty, unlike an item tap which passes line_id and isUpdate, so the set
        // page opens with no existing route.
        Bundle bundle = new Bundle();
        SimpleBackActivity.postShowWith(actContext,
                SimpleBackPage.ROAD_PATH_SET, bundle);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        EventBus.getDefault().register(this);
        Bundle bundle = actContext.getIntent().getBundleExtra(
                SimpleBackActivity.DATA_KEY);
        // A missing "isSelect" key means manage mode.
        isSelect = bundle.getBoolean("isSelect", false);
        if (isSelect) {
            setTitleText("线路选择");
        } else {
            setTitleText("线路管理");
        }

        // For role id "1001" employee_id stays "0". Any other role takes "isemoid" from the same
        // bundle, falling back to "0" when it is absent or empty, so a missing key gives "0", not
        // null.
        if (!UserCache.getInstance(actContext).getRoleId().equals("1001")) {
            employee_id = actContext.getIntent().getBundleExtra(SimpleBackActivity.DATA_KEY).getString("isemoid");
            if (TextUtils.isEmpty(employee_id)) {
                employee_id = "0";
            }
        }

        mSwipeRefreshLayout.setColorSchemeResources(android.R.color.holo_red_light);
        mSwipeRefreshLayout.setOnRefreshListener(this);

        roadPathManagerAdp = new VisitRoadPathManagerAdp(actContext, mData, isSelect);
        mListview.setAdapter(roadPathManagerAdp);
        // 列表item点击事件
        mListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (isSelect) {//选择判断
                    Bundle bundle = new Bundle();
                    // position indexes mData directly, which matches the adapter's rows because
                    // both share the same list.
                    bundle.putString("line_id", mData.get(position).getId());
                    EventBus.getDefault().post(
                            new EventObject(AppConfig.What.CHOOSE_ROAD_PATH, bundle));
                    actContext.finish();
                } else {
                    Bundle bundle = new Bundle();
                    bundle.putString("line_id", mData.get(position).getId());
                    bundle.putBoolean("isUpdate", true);
                    SimpleBackActivity.postShowWith(actContext,
                            SimpleBackPage.ROAD_PATH_SET, bundle);
                }
            }
        });
        // Only this first load passes true for isShowLoading; every reload below passes false.
        getVisitList(true);

        // 列表item删除事件
        roadPathManagerAdp.setmIonEventListener(new VisitRoadPathManagerAdp.IonEventListener() {
            @Override
            public void onRemove(int postion, String pathId) {
                // The adapter reports a removal with the route id; mData is not edited here, and
                // the list changes only when delPath's reload succeeds.
                delPath(pathId);
            }
        });

    }

    @Override
    public void onRefresh() {
        isRefresh = true;
        getVisitList(false);
    }

    public void onEventMainThread(EventObject event) {
        if (event.what == AppConfig.What.REFRESH_ROAD_PATH) {
            isRefresh = true;
            getVisitList(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    // 线路列表接口
    private void getVisitList(boolean isShowLoading) {
        VisitsApi.getInstance().visitLineList(actContext, employee_id,
                new NetListener<List<RoadManagerModel>>() {

                    @Override
                    public void onSuccess(List<RoadManagerModel> response) {
                        // The swipe spinner is stopped only in this branch; since isRefresh stays
                        // true, every success stops it.
                        if (isRefresh) {
                            mData.clear();
                            mSwipeRefreshLayout.setRefreshing(false);
                        }
                        // Flattens groups into rows: each line copies its group's nick_name, and
                        // only the first line of a group gets showName. For example, group A with
                        // lines a1, a2 and group B with b1 give mData [a1 (showName), a2, b1
                        // (showName)], each carrying its own group's nick_name.
                        for (int i = 0; i < response.size(); i++) {
                            // A group with a null line_detail adds no rows.
                            if (response.get(i).getLine_detail() != null) {
                                for (int j = 0; j < response.get(i).getLine_detail().size(); j++) {
                                    response.get(i).getLine_detail().get(j).nick_name = response.get(i).getNick_name();
                                    if (j == 0) {
                                        response.get(i).getLine_detail().get(j).showName = true;
                                    }
                                    mData.add(response.get(i).getLine_detail().get(j));
                                }
                            }
                        }
                        roadPathManagerAdp.notifyDataSetChanged();

                        // The empty image shows whenever no rows resulted, including when every
                        // group had null or empty line details.
                        if (mData.size() == 0) {
                            mIvEmpty.setVisibility(View.VISIBLE);
                        } else {
                            mIvEmpty.setVisibility(View.GONE);
                        }
                    }

                    @Override
                    public void onFaild(String message) {
                        // On failure only the spinner stops; mData and the empty image keep their
                        // last state.
                        mSwipeRefreshLayout.setRefreshing(false);
                    }
                }, isShowLoading);
    }

    // 线路删除接口
    private void delPath(String line_id) {
        VisitsApi.getInstance().visitLineDel(actContext, line_id,
                new NetListener<String>() {

                    @Override
                    public void onSuccess(String response) {
                        ToastUtil.show("删除成功");
                        // Reloads without a loading indicator; isRefresh is still true, so the
                        // list is rebuilt from the server's response.
                        getVisitList(false);
                    }

                    @Override
                    public void onFaild(String message) {
                        // A failed delete only shows the message; the row stays.
                        ToastUtil.show(message);
                    }
                }, true);
    }

}
