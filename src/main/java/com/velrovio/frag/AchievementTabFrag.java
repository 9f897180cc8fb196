/*
 * Shows one ranking list whose kind comes from the type given to getInstance. SALE, VISIT_NUM,
 * VISIT_CUSTOMER and ADD_CUSTOMER each map to their own UtilApi ranking request. The range starts
 * as today and is replaced by every TimesEvent on the bus, and each event and each onResume
 * reloads the list for the current range. Successful results fill one adapter created on the first
 * success, and an empty result shows the no-data layout. Tapping a row with status 1 opens that
 * employee's achievement page.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.velrovio.BaseFrag;
import com.velrovio.R;
import com.velrovio.adp.AchievementAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.TimesEvent;
import com.velrovio.model.RanklistModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.NetListener;
import com.velrovio.net.UtilApi;
import com.velrovio.util.DateUtil;
import com.velrovio.view.EmptyLayout;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class AchievementTabFrag extends BaseFrag implements AdapterView.OnItemClickListener {

    @BindView(id = R.id.mListview)
    public ListView mListview;
    @BindView(id = R.id.error_layout)
    public EmptyLayout mEmptyLayout;
    private String mType;
    private boolean isRefresh = true;
    /**
     * Range as yyyy-MM-dd strings; both ends are today until the first TimesEvent arrives.
     */
    private String beginTime;
    private String endTime;

    /**
     * The type is kept in a field and in the arguments, so an instance recreated through the
     * no-argument constructor reads it back from the arguments in refresh().
     */
    public static AchievementTabFrag getInstance(String type) {
        AchievementTabFrag m = new AchievementTabFrag();
        m.mType = type;
        Bundle args = new Bundle();
        args.putString("type", type);
        m.setArguments(args);
        return m;
    }

    @Override
    protected View inflaterView(LayoutInflater inflater, ViewGroup container,
                                Bundle savedInstanceState) {
        return View.inflate(getActivity(), R.layout.common_listview, null);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Paired with unregister in onDestroy. Every registered tab receives each TimesEvent, so
        // all tabs reload together, including those not on screen.
        EventBus.getDefault().register(this);
        beginTime = DateUtil.getCurrentDate();
        endTime = beginTime;
        mListview.setOnItemClickListener(this);
    }

    @Override
    public void onResume() {
        super.onResume();
        isRefresh = true;
        // Reloads with the last stored range, so returning to the screen refreshes the data
        // without a new event.
        refresh();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Delivered on the main thread, so the fields are updated and the reload started directly from
     * here.
     */
    public void onEventMainThread(TimesEvent event) {
        beginTime = event.beginTime;
        endTime = event.endTime;
        isRefresh = true;
        refresh();
    }

    private void refresh() {
        // Falls back to the "type" argument when mType is unset, as in an instance built by the
        // no-argument constructor. With neither, or with an unknown type, nothing is loaded.
        if (mType == null && getArguments() != null) mType = getArguments().getString("type");
        if (mType == null) return;
        switch (mType) {
            case "SALE":
                orderRanklist();
                break;
            case "ADD_CUSTOMER":
                newCustomerRanklist();
                break;
            case "VISIT_NUM":
                visitRankList();
                break;
            case "VISIT_CUSTOMER":
                visitCustomerRanklist();
                break;
            default:
                break;
        }

    }

    /**
     * Created in the first successful callback with this tab's type; later loads only replace its
     * list through setList.
     */
    private AchievementAdp achievementAdp;

    /**
     * Loads the SALE ranking for the current range and hands it to the shared adapter.
     */
    private void orderRanklist() {
        UtilApi.getInstance().orderRanklist(getActivity(), beginTime, endTime, new NetListener<List<RanklistModel>>() {
            @Override
            public void onSuccess(List<RanklistModel> result) {
                // Hidden first so an earlier no-data state clears; it is shown again below only if
                // the new list is empty.
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                if (achievementAdp == null) {
                    achievementAdp = new AchievementAdp(getActivity(), result, "SALE");
                    mListview.setAdapter(achievementAdp);
                } else {
                    achievementAdp.setList(result);
                }
                // An empty result still replaces the list, so old rows do not remain under the
                // no-data layout.
                if (result.size() == 0) {
                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                }

            }

            @Override
            public void onFaild(String error) {

            }
        }, true);
    }

    /**
     * Same handling as orderRanklist, for the VISIT_NUM ranking.
     */
    private void visitRankList() {
        UtilApi.getInstance().visitRankList(getActivity(), beginTime, endTime, new NetListener<List<RanklistModel>>() {
            @Override
            public void onSuccess(List<RanklistModel> result) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                if (achievementAdp == null) {
                    achievementAdp = new AchievementAdp(getActivity(), result, "VISIT_NUM");
                    mListview.setAdapter(achievementAdp);
                } else {
                    achievementAdp.setList(result);
                }
                if (result.size() == 0) {
                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                }
            }

            @Override
            public void onFaild(String error) {

            }
        }, true);
    }

    /**
     * Same handling as orderRanklist, for the VISIT_CUSTOMER ranking.
     */
    private void visitCustomerRanklist() {
        UtilApi.getInstance().visitCustomerRanklist(getActivity(), beginTime, endTime, new NetListener<List<RanklistModel>>() {
            @Override
            public void onSuccess(List<RanklistModel> result) {
                mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                if (achievementAdp == null) {
                    achievementAdp = new AchievementAdp(getActivity(), result, "VISIT_CUSTOMER");
                    mListview.setAdapter(achievementAdp);
                } else {
                    achievementAdp.setList(result);
                }
                if (result.size() == 0) {
                    mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                }

            }

            @Override
            public void onFaild(String error) {

            }
        }, true);
    }

    /**
     * Same handling as orderRanklist, for the ADD_CUSTOMER ranking.
     */
    private void newCustomerRanklist() {
        UtilApi.getInstance().newCustomerRanklist(getActivity(), beginTime, endTime,
                new NetListener<List<RanklistModel>>() {
                    @Override
                    public void onSuccess(List<RanklistModel> result) {
                        mEmptyLayout.setErrorType(EmptyLayout.HIDE_LAYOUT);
                        if (achievementAdp == null) {
                            achievementAdp = new AchievementAdp(getActivity(), result, "ADD_CUSTOMER");
                            mListview.setAdapter(achievementAdp);
                        } else {
                            achievementAdp.setList(result);
                        }
                        if (result.size() == 0) {
                            mEmptyLayout.setErrorType(EmptyLayout.NODATA);
                        }
                    }

                    @Override
                    public void onFaild(String error) {

                    }
                }, true);
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        // List positions map directly to adapter items, and only rows with status 1 open a page.
        RanklistModel model = achievementAdp.getItem(position);
        if (model.status == 1) {
            Bundle bundle = new Bundle();
            // employeeId and employeeName are the bundle keys passed to the opened employee page.
            bundle.putString("employeeId", model.employee_id);
            bundle.putString("employeeName", model.nick_name);
            SimpleBackActivity.postShowWith(getActivity(), SimpleBackPage.ACHIVEVMENTEMPLOYEE, bundle);
        }

    }
}
