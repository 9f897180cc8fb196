/*
 * Shows the attendance location settings as a list loaded through WorkApi, and reloads it whenever
 * a Modify_Event arrives with its modify flag set. The first successful load creates the adapter,
 * and later loads only replace its list, so the ListView keeps one adapter throughout. The add
 * button opens the add page with tag 1, and the back button finishes the hosting activity.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.AlarmSettingAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.Modify_Event;
import com.velrovio.model.AlarmSettingModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.NetListener;
import com.velrovio.net.WorkApi;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;

/**
 * 考勤设置
 */
public class AlarmSettingFrag extends TitleBarFragment {

    @BindView(id = R.id.lv_alarm)
    private ListView mLv;
    /**
     * Date argument sent unchanged with every list request.
     */
    private final String DEFAULT_DATE = " 1970-01-01";
    AlarmSettingAdp mAdp;

    public static TitleBarFragment getInstance() {

        return new AlarmSettingFrag();
    }

    @Override
    protected View inflaterView(LayoutInflater arg0, ViewGroup arg1,
                                Bundle arg2) {

        return View.inflate(actContext, R.layout.frag_alarm_setting, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.title = "考勤参数设置";
        res.backImageId = R.drawable.top_back;
        res.menuImageId = R.drawable.top_add;
    }

    @Override
    public void onBackClick() {
        super.onBackClick();
        actContext.finish();
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        // Registered before the first load so that modifications posted later trigger a reload;
        // unregistered in onDestroy.
        EventBus.getDefault().register(this);
        getAlarmData();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onMenuClick() {
        super.onMenuClick();
        Bundle bundle = new Bundle();
        // tag 1 is the value passed to the add page from this list.
        bundle.putInt("tag", 1);
        SimpleBackActivity.postShowWith(actContext, SimpleBackPage.ALARMADD,
                bundle);
    }

    public void onEventMainThread(Modify_Event event) {
        if (event.getModify()) {
            getAlarmData();
        }
    }

    private void getAlarmData() {
        WorkApi.getInstance().AttendanceLocationList(actContext,
                DEFAULT_DATE, new NetListener<List<AlarmSettingModel>>() {

                    @Override
                    public void onSuccess(List<AlarmSettingModel> t) {
                        // The first success binds a new adapter; any later success reuses it and
                        // swaps in the new list.
                        if (mAdp == null) {
                            mAdp = new AlarmSettingAdp(actContext, t);
                            mLv.setAdapter(mAdp
                            );
                        } else {
                            mAdp.setList(t);
                        }

                    }

                    @Override
                    public void onFaild(String message) {

                    }
                }, true);
    }


}
