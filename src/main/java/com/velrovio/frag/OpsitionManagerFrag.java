/*
 * Lists all job positions and lets a user with the right permission open the add form. The list
 * loads from EmployeeApi.jobLists when the fragment reads its intent data. It reloads whenever a
 * RefreshEvent arrives, such as the one OpsitionAddFrag posts after a save or delete. Registration
 * with EventBus lasts from initIntentData to onDestroy.
 */
package com.velrovio.frag;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.velrovio.R;
import com.velrovio.TitleBarFragment;
import com.velrovio.adp.OpsitionAdp;
import com.velrovio.aty.SimpleBackActivity;
import com.velrovio.event.RefreshEvent;
import com.velrovio.model.JobModel;
import com.velrovio.model.SimpleBackPage;
import com.velrovio.net.EmployeeApi;
import com.velrovio.net.NetListener;
import com.velrovio.util.UserPermissionUtil;

import de.greenrobot.event.EventBus;

import java.util.List;

import org.kymjs.kjframe.ui.BindView;

public class OpsitionManagerFrag extends TitleBarFragment {

    @BindView(id = R.id.lv_opsition)
    private ListView lvOpsition;
    /**
     * Created on the first successful load and reused afterwards.
     */
    private OpsitionAdp adapter;

    @Override
    protected View inflaterView(LayoutInflater arg0, ViewGroup arg1, Bundle arg2) {
        return View.inflate(actContext, R.layout.frag_opsition, null);
    }

    @Override
    protected void setActionBarRes(ActionBarRes res) {
        super.setActionBarRes(res);
        res.title = "职务管理";
        res.backImageId = R.drawable.top_back;
        // Only the icon depends on this permission; onMenuClick itself does not check it.
        if (UserPermissionUtil.getInstance().hasPermission("109-02")) {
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
        Bundle bundle = new Bundle();
        // Opens OpsitionAddFrag in add mode, so it shows an empty form without a delete button.
        bundle.putInt("type", OpsitionAddFrag.O_ADD);
        SimpleBackActivity.postShowWith(actContext, SimpleBackPage.OPSITIONADD, bundle);
    }

    @Override
    protected void initIntentData() {
        super.initIntentData();
        EventBus.getDefault().register(this);
        getJobList();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    public void onEventMainThread(RefreshEvent event) {
        getJobList();
    }

    private void getJobList() {
        EmployeeApi.getInstance().jobLists(actContext, "", 0, new NetListener<List<JobModel>>() {

            @Override
            public void onSuccess(List<JobModel> data) {
                // The first load attaches a new adapter. Later loads put the fresh data into the
                // same adapter, so the ListView keeps it.
                if (adapter == null) {
                    adapter = new OpsitionAdp(actContext, data);
                    lvOpsition.setAdapter(adapter);
                } else {
                    adapter.setList(data);
                }
            }

            // Failures leave the list as it was and show no message.
            @Override
            public void onFaild(String error) {

            }
        }, true);
    }
}
